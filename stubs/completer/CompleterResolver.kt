// Stand-in for androidx.concurrent CallbackToFutureAdapter.Resolver, with its method under another renamed name.
package completer

import androidx.concurrent.futures.CallbackToFutureAdapter

interface CompleterResolver : CallbackToFutureAdapter.Resolver<Any?> {
    fun shutdownInternal(completer: CallbackToFutureAdapter.Completer<Any?>): Any?

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = shutdownInternal(completer)
}
