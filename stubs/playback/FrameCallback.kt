// Stand-in for media3 ListenerSet.Event: one event delivered to one listener.
package playback

interface FrameCallback {
    fun invoke(o: Any?)
}
