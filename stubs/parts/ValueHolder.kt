// Stand-in for camera-pipe-integration's use case camera component builder (Dagger).
package parts

class ValueHolder(val app: Any, val component: Any, val kind: Int, val flag: Boolean)
