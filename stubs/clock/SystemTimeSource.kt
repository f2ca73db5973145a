// Stand-in for the datatransport Clock implementations (kind 1 the wall clock, kind 0 the uptime clock) as a type.
package clock

class SystemTimeSource(@JvmField val kind: Int)
