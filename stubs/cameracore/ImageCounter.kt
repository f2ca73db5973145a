// Stand-in for CameraX MetadataImageReader's image counter: counts arriving images and hands each on.
package cameracore

import cameraimpl.ImageSource

class ImageCounter(private val onImageListener: (ImageSource) -> Unit) {
    @JvmField val lock: Any? = Any()
    @JvmField var count = 0

    fun onImage(source: ImageSource) = onImageListener(source)
}
