package player

import s2.k0_2
import s2.m0_2

/**
 * Calls [onChange] with the player after each batch of state, playWhenReady, error or suppression changes.
 */
class PlayerEventListener(private val onChange: (m0_2) -> Unit) : k0_2 {
    override fun onEvents(player: m0_2) = onChange(player)
}
