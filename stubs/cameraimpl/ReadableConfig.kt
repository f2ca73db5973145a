// Stand-in for CameraX MutableConfig: a config whose options can be read.
package cameraimpl

interface ReadableConfig : p0.t0_2
