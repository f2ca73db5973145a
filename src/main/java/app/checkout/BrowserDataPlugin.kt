package app.checkout

import com.google.android.gms.common.api.internal.i_2
import handlers.PluginCallHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel
import shared.ListHolder
import tasks.TaskHandler

/**
 * Registers the browser_data channel and, on detach, cancels only the tasks this instance queued
 * in the shared session object.
 */
class BrowserDataPlugin : FlutterPlugin {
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
        browserChannel?.setMethodCallHandler(null)
        browserChannel = null

        @Suppress("UNCHECKED_CAST")
        val pending = sessions.d as ArrayDeque<BrowserDataTask>
        // The queue lives in the companion object and is shared by every instance; only tasks
        // whose owner is this instance's lock, compared by identity, are removed.
        val canceledPending = pending.filter { it.owner === lock }
        pending.removeAll(canceledPending.toSet())

        val canceledCommitted = (sessions.e as BrowserDataTask?)?.takeIf { it.owner === lock }

        // Every task taken here, committed or pending, is finished as DETACHED.
        canceledCommitted?.let { request ->
            i_2.p(request, TaskState.DETACHED)
        }

        canceledPending.forEach { request ->
            i_2.p(request, TaskState.DETACHED)
        }
    }

    companion object {
        val sessions =
            i_2().apply {
                b = TaskHandler(12)
                c = ListHolder(10)
                d = ArrayDeque<BrowserDataTask>()
            }
    }
}
