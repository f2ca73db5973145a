/*
 * Hands each self-update call to a new CallbackAdapter for the activity, created per call with
 * kind 0.
 */
package com.peldalia.peldalia_cinema

import app.dispatch.CallbackAdapter
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/** The self-update methods are the default role of [CallbackAdapter] (any kind but 26 to 28). */
fun handleSelfUpdate(activity: MainActivity, call: MethodCall, result: MethodChannel.Result) {
    CallbackAdapter(activity, 0).onMethodCall(call, result)
}
