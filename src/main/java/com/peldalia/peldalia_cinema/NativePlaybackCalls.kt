/*
 * Dispatches native playback channel calls to AudioPlayerPlugin by method name. Most members get
 * the whole argument map. disposeSession gets only the session id read from it, and disposeAll
 * gets nothing.
 */
package com.peldalia.peldalia_cinema

import codec.readSessionId
import io.flutter.plugin.common.MethodChannel
import plugin.AudioPlayerPlugin

/**
 * Routes a call on the native playback channel to the controller member of the same name. Boolean members reply
 * their value, the others null; a failure replies native_playback_failed.
 */
fun handleNativePlaybackCall(
    controller: AudioPlayerPlugin,
    method: String,
    arguments: Any?,
    result: MethodChannel.Result,
) {
    try {
        @Suppress("UNCHECKED_CAST")
        val args = arguments as? Map<String, Any?> ?: emptyMap()
        // The else branch returns from the function, so notImplemented is the only reply for an
        // unknown name.
        val reply: Any? = when (method) {
            "configureSession" -> controller.configureSession(args)
            "updateMediaSource" -> controller.updateMediaSource(args)
            "setupPlayer" -> controller.setupPlayer(args)
            "play" -> controller.play(args)
            "pause" -> controller.pause(args)
            "seekTo" -> controller.seekTo(args)
            "setVolume" -> controller.setVolume(args)
            "setPlaybackRate" -> controller.setPlaybackRate(args)
            "applyPolicy" -> controller.applyPolicy(args)
            "selectAudioTrack" -> controller.selectAudioTrack(args)
            "setSubtitleText" -> controller.setSubtitleText(args)
            "setupSleepTimer" -> controller.setupSleepTimer(args)
            "stopPositionUpdates" -> controller.stopPositionUpdates(args)
            "touchSession" -> controller.touchSession(args)
            "hasSession" -> controller.hasSession(args)
            "isPlayerVisible" -> controller.isPlayerVisible(args)
            "setCacheCapacity" -> controller.setCacheCapacity(args)
            "clearCachedHls" -> controller.clearCachedHls(args)
            "disposeSession" -> controller.disposeSession(readSessionId(args))
            "disposeAll" -> controller.disposeAll()
            else -> return result.notImplemented()
        }
        // Non-boolean results, Unit included, reply null; true or false passes through as it is.
        result.success(reply as? Boolean)
    } catch (e: Exception) {
        result.error("native_playback_failed", e.message, null)
    }
}
