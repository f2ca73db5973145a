// Stand-in for media3 PlayerView.SurfaceSyncGroupCompatV34: the sync group of the last surface change.
package app.display

class SurfaceSyncHelper {
    @JvmField var syncGroup: android.window.SurfaceSyncGroup? = null
}
