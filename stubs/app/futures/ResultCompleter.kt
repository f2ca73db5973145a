// CallbackToFutureAdapter.Completer under its renamed name.
package app.futures

typealias ResultCompleter = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
