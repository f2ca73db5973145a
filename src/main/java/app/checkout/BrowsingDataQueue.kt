/*
 * Runs browsing-data deletion requests one after another. startNext moves the head of [pending]
 * into [running] and hands it to [deleter] with [completion]. finish clears that slot, answers the
 * callback and calls startNext again, always on the queue that BrowserDataPlugin holds.
 */
package app.checkout

import shared.ListHolder
import tasks.TaskHandler

/**
 * The browsing-data deletion queue: [pending] waits, [running] runs, [deleter] deletes and [completion] reports the end.
 * One request runs at a time.
 */
class BrowsingDataQueue {
    var deleter: TaskHandler? = null
    var completion: ListHolder? = null
    var pending = ArrayDeque<PendingRequest>()
    var running: PendingRequest? = null

    /** Starts the next queued request unless one is running. */
    fun startNext() {
        if (running != null) return
        val next = pending.removeFirstOrNull() ?: return
        running = next
        deleter!!.run(next, completion!!)
    }

    companion object {
        /** Ends [request] with [state] once: answers its callback, then starts the next one. */
        @JvmStatic
        fun finish(request: PendingRequest, state: TaskState) {
            val callback = request.callback ?: return
            // Because the callback is cleared here, a repeated finish returns early, so the
            // callback fires once.
            request.callback = null
            val queue = BrowserDataPlugin.queue
            if (queue.running === request) queue.running = null
            callback.onFinished(state)
            queue.startNext()
        }
    }
}
