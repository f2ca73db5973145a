/*
 * Caches up to capacity sessions in a LinkedHashMap keyed by id. obtain reuses an existing
 * session; otherwise it evicts and releases the earliest-inserted sessions before creating a new
 * one.
 */
package playback

import android.content.Context
import nativeplayer.MainThreadEventSink
import nativeplayer.NativePlaybackPolicy
import nativeplayer.NativePlayerSession

/**
 * Native player sessions by session id, oldest first; beyond capacity the oldest is released.
 */
class PlayerRegistry(
    val context: Context,
    val eventSink: MainThreadEventSink,
    val tokenStore: UrlTokenStore,
) {
    val sessions: MutableMap<String, NativePlayerSession> = LinkedHashMap()
    var capacity: Int = 3

    fun find(id: String): NativePlayerSession? = sessions[id]

    fun obtain(id: String, policy: NativePlaybackPolicy): NativePlayerSession {
        sessions[id]?.let { return it }
        // Lookups don't reorder entries, so eviction follows creation order: with a, b and c held,
        // obtain("d") releases a.
        while (sessions.size >= capacity) {
            val oldest = sessions.keys.firstOrNull() ?: break
            sessions.remove(oldest)?.release()
        }
        return NativePlayerSession(context, eventSink, policy, tokenStore).also { sessions[id] = it }
    }
}
