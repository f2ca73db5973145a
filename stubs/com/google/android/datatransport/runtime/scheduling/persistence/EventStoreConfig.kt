// Stand-in for datatransport EventStoreConfig: loadBatchSize is the most events one batch loads.
package com.google.android.datatransport.runtime.scheduling.persistence

class EventStoreConfig(@JvmField val loadBatchSize: Int)
