// Stand-in for WorkManager (WorkContinuationImpl): unique work of a name, enqueued on the task executor
package androidx.work.impl

import androidx.work.ExistingWorkPolicy
import androidx.work.impl.model.WorkSpec

class WorkContinuationImpl(
    private val workManager: WorkManagerImpl,
    private val name: String,
    private val policy: ExistingWorkPolicy,
    private val requests: List<WorkSpec>,
) {
    fun enqueue() {
        workManager.workTaskExecutor.executeOnTaskThread(Runnable { workManager.enqueueUnique(name, policy, requests) })
    }
}
