/*
 * Turns the end state of a deletion request into the method-channel reply. One state answers
 * success true, three others each get their own error code, and every remaining state answers
 * detached.
 */
package app.dispatch

import app.checkout.TaskState
import app.checkout.TaskStateSwitchMap
import nativeplayer.ChannelResultAdapter

/** Kind 2: answers a deleteBrowsingData call with the state its request ended in. */
class ResultCallback(val result: ChannelResultAdapter, val kind: Int) : PendingCallback {
    override fun onFinished(state: TaskState) {
        // The map turns the state's ordinal into the case numbers below.
        when (TaskStateSwitchMap.`$SwitchMap$app$checkout$TaskState`[state.ordinal]) {
            1 -> result.success(true)
            2 -> result.error("unsupported", "Browsing data deletion is unsupported", null)
            3 -> result.error("failed", "Browsing data deletion failed", null)
            4 -> result.error("cancelled", "Browsing data deletion was cancelled", null)
            else -> result.error("detached", "Browsing data deletion was detached", null)
        }
    }
}
