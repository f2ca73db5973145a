/*
 * Keeps the set of protected view ids and recomputes the secure flag from it after every change.
 * The flag stays on until the last protected view goes.
 */
package nativeplayer

import android.app.Activity
import android.view.WindowManager
import java.lang.ref.WeakReference

/**
 * Playback controller: tracks the player views that show protected content and keeps the activity window secure
 * (FLAG_SECURE, which also keeps it out of picture-in-picture) while any does.
 */
class SecureWindowController(private val activityRef: WeakReference<Activity>) {
    private val protectedViews = HashSet<Int>()

    fun updateActive(viewId: Int, active: Boolean) {
        if (active) protectedViews.add(viewId) else protectedViews.remove(viewId)
        // With no live activity the set still changes, and the next call that finds a window
        // applies it.
        val window = activityRef.get()?.window ?: return
        if (protectedViews.isEmpty()) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }
}
