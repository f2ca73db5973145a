/*
 * One-shot player listener that marks its pool slot when the first frame is drawn and refreshes
 * the slot's last-use time.
 */
package nativeplayer

import media3.common.Player

/**
 * Marks [slot] as showing [sessionId]'s first frame once the player renders it, then removes itself.
 */
class FirstFrameListener(
    val pool: MemoryPressureHandler,
    val sessionId: String,
    val session: NativePlayerSession,
    val slot: Slot,
) : Player.Listener {
    override fun onRenderedFirstFrame() {
        synchronized(MemoryPressureHandler.lock) {
            // If the slot has since been given to another session, it is left untouched.
            if (slot.attachedSessionId == sessionId) {
                slot.firstFrameRendered = true
                slot.lastUsedNanos = System.nanoTime()
            }
        }
        session.player.removeListener(this)
    }
}
