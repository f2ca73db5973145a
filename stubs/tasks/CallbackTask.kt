// Stand-in for Play services LifecycleFragment's task that brings a late-added LifecycleCallback up to the fragment's state.
package tasks

import android.os.Bundle
import app.bridge.ProviderHolder
import com.google.android.gms.common.api.internal.LifecycleCallback

class CallbackTask(
  private val fragment: ProviderHolder,
  private val callback: LifecycleCallback,
  private val tag: String,
  @JvmField val kind: Int,
) : Runnable {
  /** The fragment's slot is its state; 1 or more means created, with the saved state in extra. */
  override fun run() {
    // Only onCreate is replayed here; Play services also replays onStart, onResume, onStop and
    // onDestroy.
    if (fragment.slot > 0) {
      callback.onCreate((fragment.extra as Bundle?)?.getBundle(tag))
    }
  }
}
