// Stand-in for datatransport SchedulerConfig.Flag.
package scheduling

enum class ScheduleFlag { DEVICE_IDLE }
