// Stand-in for media3 TrackGroupArray (obfuscated): type only.
package t3

open class t1_2
