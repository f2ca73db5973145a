// Stand-in for WorkManager ExecutionListener.
package app.work

fun interface ExecutionListener {
    fun onExecuted(id: model.WorkKey, needsReschedule: Boolean)
}
