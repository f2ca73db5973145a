// Stand-in for kotlinx.coroutines Deferred under its renamed name.
package coroutines

typealias Deferred = kotlinx.coroutines.Deferred<*>
