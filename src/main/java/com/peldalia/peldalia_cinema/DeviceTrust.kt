/*
 * Answers integrity token requests from Dart through the Play Integrity standard API. The first
 * call prepares a token provider with the given cloud project number and stores it in the caller's
 * box. Later calls that pass the same box skip preparation and only request a token bound to the
 * request hash.
 */
package com.peldalia.peldalia_cinema

import com.google.android.play.core.integrity.StandardIntegrityManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import kotlin.jvm.internal.Ref

/**
 * `requestToken {cloudProjectNumber, requestHash}` → token. The provider is prepared once and kept
 * in [cachedProvider]; a failed prepare sets [unavailable], and every later call is refused at once.
 */
fun handleDeviceTrust(
    integrityManager: StandardIntegrityManager,
    cachedProvider: Ref.ObjectRef<StandardIntegrityManager.StandardIntegrityTokenProvider>,
    unavailable: Ref.BooleanRef,
    call: MethodCall,
    result: MethodChannel.Result,
) {
    if (call.method != "requestToken") {
        result.notImplemented()
        return
    }
    if (unavailable.element) {
        result.error("unavailable", "Integrity token provider is unavailable", null)
        return
    }
    val requestHash = call.argument<String>("requestHash")
    val provider = cachedProvider.element
    if (provider != null) {
        requestIntegrityToken(provider, requestHash, result)
        return
    }
    // Read only when no provider is cached; when the number is absent, the non-null assertion
    // throws before any reply is sent.
    val cloudProjectNumber = call.argument<Number>("cloudProjectNumber")!!.toLong()
    integrityManager.prepareIntegrityToken(
        StandardIntegrityManager.PrepareIntegrityTokenRequest.builder().setCloudProjectNumber(cloudProjectNumber).build(),
    ).addOnSuccessListener { prepared ->
        cachedProvider.element = prepared
        requestIntegrityToken(prepared, requestHash, result)
    }.addOnFailureListener { e ->
        unavailable.element = true
        result.error("unavailable", e.message, null)
    }
}

private fun requestIntegrityToken(
    provider: StandardIntegrityManager.StandardIntegrityTokenProvider,
    requestHash: String?,
    result: MethodChannel.Result,
) {
    // The request hash may be null. A token failure answers device_trust_failed, which is separate
    // from the unavailable code.
    provider.request(
        StandardIntegrityManager.StandardIntegrityTokenRequest.builder().setRequestHash(requestHash).build(),
    ).addOnSuccessListener { token -> result.success(token.token()) }
        .addOnFailureListener { e -> result.error("device_trust_failed", e.message, null) }
}
