// Stand-in for a datatransport proto event: its payload bytes.
package model

class Payload(@JvmField val bytes: ByteArray)
