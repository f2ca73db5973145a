/*
 * Sets up the browser_data method channel for one engine and tears it down on detach. All plugin
 * instances in the process share the one queue in the companion object, so detach filters tasks by
 * this instance's lock before finishing them with the DETACHED state.
 */
package app.checkout

import handlers.PluginCallHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import shared.ListHolder
import tasks.TaskHandler

/**
 * Registers the browser_data channel and, on detach, cancels only the tasks this instance queued
 * in the shared queue.
 */
class BrowserDataPlugin : FlutterPlugin {
    /**
     * Identity token for this instance: tasks are matched to it with ===, so equal-looking objects
     * from another instance never match.
     */
    val lock = Any()
    var browserChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val channel =
            MethodChannel(
                binding.binaryMessenger,
                "peldalia/browser_data",
            )

        channel.setMethodCallHandler(PluginCallHandler(this, 26))

        browserChannel = channel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The handler is cleared before the queue is touched, so no new call from this channel
        // arrives during cleanup.
        browserChannel?.setMethodCallHandler(null)
        browserChannel = null

        @Suppress("UNCHECKED_CAST")
        val pending = queue.pending as ArrayDeque<BrowserDataTask>
        // Only tasks owned by this instance are picked; tasks queued by other instances stay
        // pending.
        val canceledPending = pending.filter { it.owner === lock }
        // Matching tasks leave the pending deque before any finish call runs.
        pending.removeAll(canceledPending.toSet())

        // The running task is finished only when this instance owns it, and before any pending
        // task.
        val canceledCommitted = (queue.running as BrowserDataTask?)?.takeIf { it.owner === lock }

        canceledCommitted?.let { request ->
            BrowsingDataQueue.finish(request, TaskState.DETACHED)
        }

        canceledPending.forEach { request ->
            BrowsingDataQueue.finish(request, TaskState.DETACHED)
        }
    }

    companion object {
        val queue =
            BrowsingDataQueue().apply {
                deleter = TaskHandler(12)
                completion = ListHolder(10)
                pending = ArrayDeque<BrowserDataTask>()
            }
    }
}
