// Stand-in for WorkManager (CancelWorkRunnable): cancels the unique work of a name
package e7

class c_2(private val workManager: v6.p_2, private val name: String, private val allowReschedule: Boolean) : Runnable {
    override fun run() {
        workManager.cancelUnique(name)
    }
}
