// Stand-in for datatransport LogEventDropped.Reason (a top-level name here): why events were dropped, with the number stored for it.
package com.google.android.datatransport.runtime.firebase.transport

enum class LogEventDroppedReason(val number: Int) {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6),
}
