// Stand-in for CameraX CameraInfo: the camera's state data.
package app.camera

interface CameraDetails {
    fun stateData(): StateData?
}
