// Stand-in for a library lambda holder; kind 2 is the empty transaction-ready callback of a surface sync.
package app.capture

class KindRunnable(private val kind: Int) : Runnable {
    override fun run() {}
}
