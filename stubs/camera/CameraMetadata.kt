// Stand-in for camera-pipe CameraMetadata: the same type as provider.CameraProvider.
package camera

typealias CameraMetadata = provider.CameraProvider
