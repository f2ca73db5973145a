package com.google.android.gms.common.api.internal

import app.checkout.BrowserDataPlugin
import app.checkout.PendingRequest
import app.checkout.TaskState
import shared.ListHolder
import tasks.TaskHandler

/**
 * The browsing-data deletion queue: [d] waits, [e] runs, [b] deletes and [c] reports the end.
 * One request runs at a time.
 */
class i_2 {
    var b: TaskHandler? = null
    var c: ListHolder? = null
    var d = ArrayDeque<PendingRequest>()
    var e: PendingRequest? = null

    /** Starts the next queued request unless one is running. */
    fun i() {
        if (e != null) return
        val next = d.removeFirstOrNull() ?: return
        e = next
        b!!.run(next, c!!)
    }

    companion object {
        /** Ends [request] with [state] once: answers its callback, then starts the next one. */
        @JvmStatic
        fun p(request: PendingRequest, state: TaskState) {
            val callback = request.callback ?: return
            request.callback = null
            val queue = BrowserDataPlugin.sessions
            if (queue.e === request) queue.e = null
            callback.onFinished(state)
            queue.i()
        }
    }
}
