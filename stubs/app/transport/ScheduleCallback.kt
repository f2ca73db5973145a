// Stand-in for datatransport TransportScheduleCallback.
package app.transport

fun interface ScheduleCallback {
    fun onSchedule(error: Exception?)
}
