// Stand-in for datatransport-cct: CctTransportBackend.HttpResponse (obfuscated name), the upload outcome.
package com.google.crypto.tink.shaded.protobuf

import java.net.URL

class d_2(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val nextRequestMillis: Long)
