// Stand-in for camera-pipe Camera2Backend: camera metadata cache and the controllers it made.
package graph

import android.hardware.camera2.CameraManager
import di.Provider
import link.ProviderRef

class CameraBackend(cameraManagerProvider: Provider, @JvmField val componentRef: ProviderRef) {
  @JvmField val lock = Any()
  @JvmField val controllers: MutableList<Any?> = ArrayList()
  @JvmField val metadataCache = MetadataCache(cameraManagerProvider)

  class MetadataCache(private val cameraManagerProvider: Provider) {
    private val cache = HashMap<String, MetadataImpl>()

    /** Reads a camera's characteristics once and keeps them. */
    fun getMetadata(cameraId: String): Any? = synchronized(cache) {
      cache.getOrPut(cameraId) {
        MetadataImpl(cameraId, (cameraManagerProvider.get() as CameraManager).getCameraCharacteristics(cameraId))
      }
    }
  }
}
