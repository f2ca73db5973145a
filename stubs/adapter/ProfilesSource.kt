// Stand-in for CameraX EncoderProfilesProvider.
package adapter

interface ProfilesSource
