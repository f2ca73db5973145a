// Stand-in for CameraX DynamicRange: encoding and bit depth.
package app.camera

data class ColorRange(@JvmField val encoding: Int, @JvmField val bitDepth: Int)
