// Stand-in for media3 MediaSource.MediaPeriodId (obfuscated): type only.
package t3

open class i0_2
