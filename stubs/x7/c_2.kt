// Stand-in for datatransport ClientHealthMetricsStore: counts of dropped events
package x7

interface c_2
