/*
 * Media3 Player.Listener that forwards every onEvents callback, with its player, to a lambda.
 */
package player

import media3.common.Player

/**
 * Calls [onChange] with the player after each batch of state, playWhenReady, error or suppression changes.
 */
class PlayerEventListener(private val onChange: (Player) -> Unit) : Player.Listener {
    override fun onEvents(player: Player) = onChange(player)
}
