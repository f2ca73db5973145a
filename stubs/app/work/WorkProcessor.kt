// Stand-in for WorkManager Processor: the running workers by work spec id and the listeners told when one ends.
package app.work

class WorkProcessor {
    @JvmField val lock = Any()
    @JvmField val workers: MutableMap<String, WorkRunner> = LinkedHashMap()
    @JvmField val outerListeners: MutableList<ExecutionListener> = ArrayList()

    fun workerFor(workSpecId: String): WorkRunner? = workers[workSpecId]

    fun cleanUpWorker(workSpecId: String): WorkRunner? = workers.remove(workSpecId)

    companion object {
        @JvmField val TAG = "Processor"
    }
}
