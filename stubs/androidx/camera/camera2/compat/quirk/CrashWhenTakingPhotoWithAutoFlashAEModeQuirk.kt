// Stand-in for CameraX camera-pipe-integration quirk CrashWhenTakingPhotoWithAutoFlashAEModeQuirk (renamed package): marker of that workaround.
package androidx.camera.camera2.compat.quirk

class CrashWhenTakingPhotoWithAutoFlashAEModeQuirk : registry.Adapter
