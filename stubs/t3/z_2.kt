// Stand-in for media3 LoadEventInfo (obfuscated): uri, response headers, duration and bytes of one load.
package t3

import android.net.Uri

class z_2(@JvmField val a: Uri, @JvmField val b: Map<String, List<String>>, @JvmField val c: Long, @JvmField val d: Long)
