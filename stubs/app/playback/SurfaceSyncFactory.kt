// Stand-in for the media3 helper that makes a SurfaceSyncGroup (API 34).
package app.playback

import android.window.SurfaceSyncGroup

object SurfaceSyncFactory {
    @JvmStatic fun newGroup(): SurfaceSyncGroup = SurfaceSyncGroup("exo-sync-b-334901751")
}
