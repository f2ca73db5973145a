// Stand-in for datatransport-cct: CctTransportBackend.HttpRequest, one upload (URL, log batch, optional API key).
package transport

import logevents.LogBatch
import java.net.URL

class HttpRequest(@JvmField val url: URL, @JvmField val payload: LogBatch, @JvmField val apiKey: String?)
