// Stand-in for datatransport EventStoreConfig: b is the most events one batch loads.
package x7

class StoreConfig(@JvmField val b: Int)
