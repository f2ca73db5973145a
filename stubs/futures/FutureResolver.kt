// Stand-in for androidx.concurrent CallbackToFutureAdapter.Resolver, with its method under the renamed name.
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter

interface FutureResolver : CallbackToFutureAdapter.Resolver<Any?> {
    fun bindFuture(completer: CallbackToFutureAdapter.Completer<Any?>): Any?

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = bindFuture(completer)
}
