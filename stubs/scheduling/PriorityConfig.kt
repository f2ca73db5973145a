// Stand-in for datatransport SchedulerConfig.ConfigValue: the delay, the longest allowed delay and the flags of one
// priority.
package scheduling

data class PriorityConfig(
    @JvmField val delta: Long,
    @JvmField val maxAllowedDelay: Long,
    @JvmField val flags: Set<ScheduleFlag>,
)
