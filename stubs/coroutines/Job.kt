// Stand-in for kotlinx.coroutines Job under its renamed name.
package coroutines

typealias Job = kotlinx.coroutines.Job
