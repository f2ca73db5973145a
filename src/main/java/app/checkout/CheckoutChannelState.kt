/*
 * Binds the isolated checkout method channel to a process-wide UrlTokenStore and keeps the current
 * activity. Attaching to an engine reuses the shared store when it was built for the same
 * application context; otherwise it builds a new store and shares it. Detaching unhooks the
 * channel and closes any session held by this instance's [owner] token.
 */
package app.checkout

import android.app.Activity
import app.tokens.UrlTokenStore
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.MethodChannel

typealias CheckoutPlugin = CheckoutChannelState

/**
 * The checkout plugin: serves peldalia/isolated_checkout through CheckoutMethodHandler kind 0. The
 * manager is shared by the process, since there is one permit file and one child at a time.
 */
class CheckoutChannelState : FlutterPlugin, ActivityAware {
    /**
     * Identity token passed to close; a session is closed only when its owner is this same object.
     */
    val owner = Any()
    var activity: Activity? = null
    var manager: UrlTokenStore? = null
    var checkoutChannel: MethodChannel? = null

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val context = binding.applicationContext
        manager = sharedManager?.takeIf { it.context === context } ?: UrlTokenStore(context).also { sharedManager = it }
        val channel = MethodChannel(binding.binaryMessenger, "peldalia/isolated_checkout")
        channel.setMethodCallHandler(CheckoutMethodHandler(0, this, channel))
        checkoutChannel = channel
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        checkoutChannel?.setMethodCallHandler(null)
        checkoutChannel = null
        // A null id closes this owner's session whatever its start time.
        manager?.close(owner, null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        activity = binding.activity
    }

    override fun onDetachedFromActivity() {
        activity = null
    }

    companion object {
        private var sharedManager: UrlTokenStore? = null
    }
}
