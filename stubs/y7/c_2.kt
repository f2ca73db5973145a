// Stand-in for datatransport SynchronizationGuard: runs critical sections on the event store
package y7

interface c_2
