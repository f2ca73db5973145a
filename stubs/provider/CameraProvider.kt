// Stand-in for camera-pipe CameraMetadata (named camera.CameraMetadata elsewhere): the characteristics of one camera.
package provider

interface CameraProvider
