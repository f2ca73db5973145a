// Stand-in for WorkManager (WorkContinuationImpl): unique work of a name, enqueued on the task executor
package v6

class l_2(
    private val workManager: p_2,
    private val name: String,
    private val policy: u6.f_2,
    private val requests: List<d7.o_2>,
) {
    fun a() {
        workManager.d.d(Runnable { workManager.enqueueUnique(name, policy, requests) })
    }
}
