// Stand-in for CameraX OpenGlRenderer InputFormat: how the input texture is sampled.
package b1

enum class f_2 { UNKNOWN, DEFAULT, YUV }
