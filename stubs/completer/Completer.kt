// Stand-in for androidx.concurrent CallbackToFutureAdapter.Completer under its other renamed name.
package completer

typealias Completer = androidx.concurrent.futures.CallbackToFutureAdapter.Completer<Any?>
