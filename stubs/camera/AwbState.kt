// Stand-in for CameraX CameraCaptureMetaData.AwbState.
package camera

enum class AwbState { UNKNOWN, METERING, CONVERGED, LOCKED }
