// Stand-in for camera-pipe-integration CameraComponent (Dagger subcomponent): the per-camera providers, each made once.
package setup

import app.bridge.ProviderHolder
import compat.CropCompat
import di.Memoized
import di.Provider
import usecase.DisplayInfo
import usecase.UseCaseRegistry
import usecase.UseCaseState

class UseCaseComponent(private val appComponent: AppComponent, cameraId: String) {
  @JvmField val config = CameraConfig(cameraId)
  @JvmField val options: Any? = null
  private fun of(id: Int): Provider = Memoized.wrap(ProviderHolder(appComponent, this, id, 0))

  @JvmField val adapterProvider = of(0)
  @JvmField val managerProvider = of(1)
  @JvmField val profilesProvider = of(2)
  @JvmField val propertiesProvider = of(3)
  @JvmField val metadataProvider = of(4)
  @JvmField val exposureProvider = of(5)
  @JvmField val flashProvider = of(6)
  @JvmField val quirksProvider = of(7)
  @JvmField val streamConfigProvider = of(8)
  @JvmField val mapProvider = of(9)
  @JvmField val sizeFilterProvider = of(10)
  @JvmField val threadsProvider = of(11)
  @JvmField val requestListenerProvider = of(12)
  @JvmField val zoomProvider = of(13)
  @JvmField val zoomCompatProvider = of(14)
  @JvmField val aeProvider = of(15)
  @JvmField val torchProvider = of(16)
  @JvmField val focusProvider = of(17)
  @JvmField val stillCaptureProvider = of(18)
  @JvmField val usageProvider = of(19)
  @JvmField val cropProvider = of(20)
  @JvmField val capturePipelineProvider = of(21)
  @JvmField val captureCompatProvider = of(22)
  @JvmField val stateProvider = of(23)
  @JvmField val infoProvider = of(24)
  @JvmField val controlStateProvider = of(25)
  @JvmField val eventsProvider = of(26)
  @JvmField val quirkReportProvider = of(27)
  @JvmField val cameraIdProvider = of(28)
  @JvmField val sessionTrackerProvider = of(29)
  @JvmField val sessionManagerProvider = of(30)
  @JvmField val controlProvider = of(31)
  @JvmField val registryProvider: Provider = Memoized.of { UseCaseRegistry() }
  @JvmField val useCaseStateProvider: Provider = Memoized.of { UseCaseState() }
  @JvmField val displayInfoProvider: Provider = Memoized.of { DisplayInfo(appComponent.parts.first as android.content.Context) }

  /** The camera control adapter, given to the use case manager without being made first. */
  @JvmField val controlRef: Provider = controlProvider

  fun createCropCompat(): CropCompat = CropCompat(config.cameraId)

  fun createFlashOptions(): Any? = null
}
