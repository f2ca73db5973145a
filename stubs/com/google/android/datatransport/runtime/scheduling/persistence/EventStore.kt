// Stand-in for datatransport EventStore: the store of events waiting for upload
package com.google.android.datatransport.runtime.scheduling.persistence

interface EventStore
