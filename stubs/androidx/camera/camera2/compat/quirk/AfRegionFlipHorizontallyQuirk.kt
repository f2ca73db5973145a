// Stand-in for CameraX camera-pipe-integration quirk AfRegionFlipHorizontallyQuirk (renamed package): marker of that workaround.
package androidx.camera.camera2.compat.quirk

class AfRegionFlipHorizontallyQuirk : registry.Adapter
