// Stand-in for camera-pipe's device manager of one camera (opening needs a camera device).
package graph

import di.Provider
import kotlinx.coroutines.Job
import threading.Threads

class Camera2DeviceFactory(val cameraManagerProvider: Provider, val threads: Threads, val cameraId: String, val job: Job)
