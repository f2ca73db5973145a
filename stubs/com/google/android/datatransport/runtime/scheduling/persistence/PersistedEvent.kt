// Stand-in for datatransport PersistedEvent: a stored event with its row id and transport context.
package com.google.android.datatransport.runtime.scheduling.persistence

import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext

class PersistedEvent(@JvmField val id: Long, @JvmField val transportContext: TransportContext, @JvmField val event: EventInternal)
