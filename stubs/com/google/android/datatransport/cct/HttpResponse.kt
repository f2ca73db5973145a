// Stand-in for datatransport-cct: CctTransportBackend.HttpResponse (a top-level name here), the upload outcome.
package com.google.android.datatransport.cct

import java.net.URL

class HttpResponse(@JvmField val code: Int, @JvmField val redirectUrl: URL?, @JvmField val nextRequestMillis: Long)
