// Stand-in for media3 AudioAttributes (obfuscated).
package s2

data class d_2(val contentType: Int, val flags: Int, val usage: Int, val allowedCapturePolicy: Int)
