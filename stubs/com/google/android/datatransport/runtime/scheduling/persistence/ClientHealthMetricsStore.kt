// Stand-in for datatransport ClientHealthMetricsStore: counts of dropped events
package com.google.android.datatransport.runtime.scheduling.persistence

interface ClientHealthMetricsStore
