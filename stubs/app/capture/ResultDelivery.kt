// Stand-in for a camera request holding the listener of its result.
package app.capture

class ResultDelivery(@JvmField val listener: Listener) {
    interface Listener {
        fun onError(error: Throwable)

        fun onResult(results: List<*>)
    }
}
