// Stand-in for datatransport SchedulerConfig: the clock and the per-priority settings.
package scheduling

class SchedulerSettings(
    @JvmField val clock: clock.SystemTimeSource,
    @JvmField val values: Map<priority.RequestPriority, PriorityConfig>,
)
