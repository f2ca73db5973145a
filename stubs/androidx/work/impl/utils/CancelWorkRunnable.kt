// Stand-in for WorkManager (CancelWorkRunnable): cancels the unique work of a name
package androidx.work.impl.utils

import androidx.work.impl.WorkManagerImpl

class CancelWorkRunnable(
    private val workManager: WorkManagerImpl,
    private val name: String,
    private val allowReschedule: Boolean,
) : Runnable {
    /**
     * allowReschedule is ignored here, while WorkManager reschedules pending work after the cancel
     * when it is true.
     */
    override fun run() {
        workManager.cancelUnique(name)
    }
}
