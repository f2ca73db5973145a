// Stand-in for camera-pipe CameraGraphComponent (Dagger subcomponent): the providers of one camera graph, each made once.
package component

import app.bridge.ProviderHolder
import camera.GraphConfig
import camera.GraphHandle
import di.Memoized
import di.Provider
import tuple.Tuple6

class GraphComponent(private val pipe: PipeComponent, config: GraphConfig) {
  @JvmField val configParts = Tuple6().also {
    it.second = config
    it.third = GraphHandle()
  }
  private fun of(id: Int): Provider = Memoized.wrap(ProviderHolder(pipe, this, id, 6))

  @JvmField val graphProvider = of(0)
  @JvmField val metadataProvider = of(1)
  @JvmField val backendProvider = of(2)
  @JvmField val graphProcessorProvider = of(3)
  @JvmField val listener3AProvider = of(4)
  @JvmField val listenersProvider = of(5)
  @JvmField val frameDistributorProvider = of(6)
  @JvmField val streamGraphProvider = of(7)
  @JvmField val controllerRef = of(8)
  @JvmField val surfaceTrackerProvider = of(9)
  @JvmField val frameCaptureQueueProvider = of(10)
  @JvmField val clockOffsetsProvider = of(11)
  @JvmField val parameterControllerProvider = of(12)
  @JvmField val parameterStoreProvider = of(13)
  @JvmField val scopeProvider = of(14)
  @JvmField val parameterUpdaterProvider = of(15)
  @JvmField val controller3AProvider = of(16)
  @JvmField val resultCacheProvider = of(17)
}
