// Stand-in for androidx concurrent-futures CallbackToFutureAdapter.Resolver (renamed method): starts work that completes the completer.
package i1

fun interface i_2 {
    fun i(completer: h_2): Any?
}
