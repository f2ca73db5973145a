// Stand-in for media3 LoadControl.Parameters: buffered duration, speed and rebuffering flag.
package vision

class x0(@JvmField val d: Long, @JvmField val e: Float, @JvmField val f: Boolean)
