// Stand-in for CameraX camera-pipe-integration quirk ImageCaptureFailWithAutoFlashQuirk (renamed package): marker of that workaround.
package androidx.camera.camera2.compat.quirk

class ImageCaptureFailWithAutoFlashQuirk : registry.Adapter
