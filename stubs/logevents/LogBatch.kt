// Stand-in for datatransport-cct: BatchedLogRequest, the log requests sent in one upload.
package logevents

class LogBatch(@JvmField val logRequests: List<Any?>)
