// Stand-in for CameraX MutableConfig: a config whose options can be read.
package cameraimpl

interface ReadableConfig : androidx.camera.core.impl.Config
