// Stand-in for a media3 player event: what happened, at which position.
package player

class PlayerEvent(@JvmField val name: String, @JvmField val positionMs: Long)
