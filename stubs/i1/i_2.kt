// Stand-in for androidx concurrent-futures CallbackToFutureAdapter.Resolver (renamed method): starts work that completes the completer.
package i1

import androidx.concurrent.futures.CallbackToFutureAdapter

fun interface i_2 {
    fun i(completer: CallbackToFutureAdapter.Completer<Any?>): Any?
}
