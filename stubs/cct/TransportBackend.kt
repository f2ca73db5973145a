// Stand-in for datatransport-cct: CctTransportBackend, its JSON data encoder and read timeout.
package cct

import json.JsonEncoderConfig

class TransportBackend(@JvmField val dataEncoder: DataEncoder, @JvmField val readTimeout: Int = 40000) {
    class DataEncoder(@JvmField val config: JsonEncoderConfig)
}
