// Stand-in for androidx.concurrent CallbackToFutureAdapter.Completer under its renamed name.
package futures

typealias FutureCompleter = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
