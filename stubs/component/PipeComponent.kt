// Stand-in for camera-pipe CameraPipeComponent (Dagger component): process-wide camera-pipe objects, each made once.
package component

import android.content.Context
import android.hardware.camera2.CameraManager
import camera.CameraSurfaceManager
import camera.StrictModeConfig
import di.Memoized
import di.Provider
import frames.CameraBackends
import graph.CameraBackend
import graph.CameraStatusMonitor
import graph.ControllerOptions
import graph.DeviceOpener
import graph.GraphLifecycleManager
import graph.Quirks
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import link.ProviderRef
import threading.ClockSource
import threading.Threads

class PipeComponent(context: Context) {
  @JvmField var threadsProvider: Provider = Memoized.of { Threads(Dispatchers.Default) }
  @JvmField var strictModeProvider: Provider = Memoized.of { StrictModeConfig() }
  @JvmField var quirksProvider: Provider = Memoized.of { Quirks() }
  @JvmField var openerProvider: Provider = Memoized.of { DeviceOpener() }
  @JvmField var surfaceManagerProvider: Provider = Memoized.of { CameraSurfaceManager() }
  @JvmField var clockProvider: Provider = Memoized.of { ClockSource() }
  @JvmField var optionsProvider: Provider = Memoized.of { ControllerOptions() }
  @JvmField var jobProvider: Provider = Memoized.of { SupervisorJob() }
  @JvmField var statusMonitorProvider: Provider = Memoized.of { CameraStatusMonitor() }
  @JvmField var lifecycleProvider: Provider = Memoized.of { GraphLifecycleManager() }
  @JvmField var cameraContextProvider: Provider = Memoized.of { CameraContext(context.applicationContext) }
  @JvmField var cameraManagerProvider: Provider = Memoized.of { context.getSystemService(CameraManager::class.java) }
  @JvmField var backendsProvider: Provider = Memoized.of { CameraBackends(CameraBackend(cameraManagerProvider, ProviderRef(this))) }
}
