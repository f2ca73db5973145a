// Stand-in for androidx concurrent-futures CallbackToFutureAdapter.Completer under its obfuscated name.
package i1

typealias h_2 = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
