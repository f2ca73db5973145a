// Stand-in for datatransport SynchronizationGuard.CriticalSection: work done while the event store is held.
package y7

fun interface b_2 {
    fun a(): Any?
}
