// Stand-in for datatransport EventStore: the store of events waiting for upload
package x7

interface d_2
