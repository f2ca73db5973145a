// Stand-in for a CameraX camera's info with its id.
package app.capture

import app.camera.CameraDetails
import app.camera.StateData

class CameraEntry(private val id: String, private val state: StateData?) : CameraDetails {
    fun cameraId(): String = id

    override fun stateData(): StateData? = state
}
