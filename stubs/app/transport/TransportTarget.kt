// Stand-in for datatransport TransportContext: the backend an event goes to.
package app.transport

data class TransportTarget(@JvmField val backendName: String)
