// Stand-in for androidx concurrent-futures: the obfuscated name of CallbackToFutureAdapter.Completer.
package ne

typealias t_2 = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
