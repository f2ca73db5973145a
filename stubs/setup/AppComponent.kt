// Stand-in for camera-pipe-integration CameraAppComponent (Dagger component): app-wide CameraX objects.
package setup

import adapter.CameraStateRegistry
import android.content.Context
import camera.CameraDeviceSource
import render.ThreadConfig
import timing.Ticker
import tuple.Tuple6
import usecase.CameraExecutorHolder
import java.util.concurrent.Executor

class AppComponent(context: Context, executor: Executor) {
  /** first Context, second executor holder, third cameras, fourth ticker, fifth camera state registry, sixth thread config. */
  @JvmField val parts = Tuple6().also {
    it.first = context
    it.second = CameraExecutorHolder(executor)
    it.third = CameraDeviceSource(context)
    it.fourth = Ticker()
    it.fifth = CameraStateRegistry()
    it.sixth = ThreadConfig(executor)
  }

  @Volatile var initialized = false
    private set

  /** Made once, before the first camera session is tracked. */
  fun initialize() {
    initialized = true
  }
}
