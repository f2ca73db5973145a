// Stand-in for media3 MediaLoadData (obfuscated): data type and track format of one load.
package t3

class e0_2(@JvmField val a: Int, @JvmField val c: media3.common.Format?)
