// Stand-in for media3 ListenerSet.Event: what to do with one listener.
package common

fun interface ListenerEvent {
    fun invoke(listener: Any?)
}
