// Stand-in for CameraX ExtendableBuilder: a builder exposing the config it writes.
package cameracore

interface ConfigProvider {
    val config: cameraimpl.ReadableConfig
}
