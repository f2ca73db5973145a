/*
 * Operator extensions that cast an untyped holder to a mutable map keyed by viewId to store or
 * remove views; a null or non-map holder makes the cast throw.
 */
package nativeplayer

/*
 * AudioPlayerPlugin keeps its player views by viewId in untyped fields (receivers, and listeners of the
 * picture-in-picture role); the view classes index them as maps.
 */

@Suppress("UNCHECKED_CAST")
operator fun Any?.set(viewId: Int, view: NativePlayerView) {
    (this as MutableMap<Int, NativePlayerView>).put(viewId, view)
}

@Suppress("UNCHECKED_CAST")
fun Any?.remove(viewId: Int): NativePlayerView? = (this as MutableMap<Int, NativePlayerView>).remove(viewId)
