// Stand-in for CameraX CameraCaptureMetaData.AeState.
package camera

enum class AeState { UNKNOWN, SEARCHING, CONVERGED, LOCKED }
