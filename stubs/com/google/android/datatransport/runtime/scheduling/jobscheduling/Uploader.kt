// Stand-in for datatransport Uploader: what an upload of stored events needs
package com.google.android.datatransport.runtime.scheduling.jobscheduling

import android.content.Context
import com.google.android.datatransport.runtime.backends.BackendRegistry
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.util.concurrent.Executor

class Uploader(
    @JvmField val context: Context,
    @JvmField val backendRegistry: BackendRegistry,
    @JvmField val eventStore: EventStore,
    @JvmField val workScheduler: u5.b_2,
    @JvmField val executor: Executor,
    @JvmField val guard: SynchronizationGuard,
    @JvmField val clock: clock.SystemTimeSource,
    @JvmField val uptimeClock: clock.SystemTimeSource,
    @JvmField val clientHealthMetricsStore: ClientHealthMetricsStore,
)
