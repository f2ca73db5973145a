// Stand-in for media3 AudioAttributes.
package media3.common

data class AudioAttributes(val contentType: Int, val flags: Int, val usage: Int, val allowedCapturePolicy: Int)
