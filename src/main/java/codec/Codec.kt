/*
 * Top-level entry points that read channel arguments and build playback policies and sources by
 * delegating to the app.codec helpers. rebindSurface looks up a pooled video surface by handle id
 * in the shared MemoryPressureHandler and sets it as the player's output.
 */
package codec

import app.codec.MapParams
import app.codec.MediaConfigs
import app.codec.PreloadHelper
import app.codec.asMap as toParamMap
import app.codec.getNonBlankString
import nativeplayer.MemoryPressureHandler
import nativeplayer.NativePlaybackPolicy
import nativeplayer.NativePlaybackSource
import nativeplayer.NativePlayerSession

fun readString(key: String, map: Map<String, Any?>): String? = map.getNonBlankString(key)

fun readSessionId(map: Map<String, Any?>): String = MapParams.readSessionId(map)

fun readLong(key: String, map: Map<String, Any?>): Long? = MapParams.readLong(key, map)

fun readFloat(key: String, map: Map<String, Any?>): Float? = MapParams.readFloat(key, map)

fun parsePolicy(map: Map<String, Any?>?): NativePlaybackPolicy = MediaConfigs.parseConfig(map)

fun parseSource(map: Map<String, Any?>): NativePlaybackSource = app.codec.parseSource(map)

fun asMap(value: Any?): Map<String, Any?>? = value.toParamMap()

fun applyLoadPolicy(session: NativePlayerSession, policy: NativePlaybackPolicy) = PreloadHelper.applyRetryPolicy(session, policy)

/** Puts the pooled surface [surfaceId], which already shows this session's frame, back on its player. */
fun rebindSurface(session: NativePlayerSession, surfaceId: Long) {
    // The pool lock guards the slot map, which trim and the first-frame listener also change under
    // it.
    val handle = synchronized(MemoryPressureHandler.lock) {
        MemoryPressureHandler.instance?.slots?.values?.firstOrNull { it.handle.id == surfaceId }?.handle
    } ?: return
    session.player.setVideoOutputInternal(handle.surface)
}
