// Stand-in for CameraX CameraCaptureMetaData.AfState.
package camera

enum class AfState { UNKNOWN, SCANNING, PASSIVE_FOCUSED, LOCKED_FOCUSED, LOCKED_NOT_FOCUSED }
