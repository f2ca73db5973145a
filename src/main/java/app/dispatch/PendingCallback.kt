/*
 * Single-method interface, so a lambda can receive the state a request ended in.
 */
package app.dispatch

import app.checkout.TaskState

/** Told once how a queued request ended. */
fun interface PendingCallback {
    fun onFinished(state: TaskState)
}
