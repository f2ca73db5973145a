/*
 * Tracks one player handle with the session attached to it, its last-use time and whether a first
 * frame has rendered.
 */
package nativeplayer

import player.PlayerHandle

data class Slot(
    val handle: PlayerHandle,
    var attachedSessionId: String?,
    var lastUsedNanos: Long,
    var firstFrameRendered: Boolean = false,
) {
    /**
     * owner and releasedAtNanos delegate to attachedSessionId and lastUsedNanos, so writing an
     * alias writes the same field.
     */
    var owner: String? by this::attachedSessionId
    var releasedAtNanos: Long by this::lastUsedNanos
}
