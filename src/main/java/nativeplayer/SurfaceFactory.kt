/*
 * Single-method interface, implementable by a lambda, that supplies a PlayerHandle.
 */
package nativeplayer

import player.PlayerHandle

fun interface SurfaceFactory {
    fun create(): PlayerHandle
}
