// Stand-in for camera-pipe-integration EncoderProfilesProviderAdapter.
package adapter

import control.CameraProperties

class CameraProfilesSource(val properties: CameraProperties) : ProfilesSource
