// Stand-in for CameraX camera-pipe-integration quirk TorchFlashRequiredFor3aUpdateQuirk (renamed package): marker of that workaround.
package androidx.camera.camera2.compat.quirk

class TorchFlashRequiredFor3aUpdateQuirk : registry.Adapter
