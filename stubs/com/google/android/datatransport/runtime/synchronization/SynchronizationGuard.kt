// Stand-in for datatransport SynchronizationGuard: runs critical sections on the event store
package com.google.android.datatransport.runtime.synchronization

interface SynchronizationGuard {
    // Stand-in for datatransport SynchronizationGuard.CriticalSection: work done while the event store is held.
    fun interface CriticalSection {
        fun execute(): Any?
    }
}
