// Stand-in for CameraX Quirks as loaded for the device under the given quirk settings.
package app.cameracore

class Dispatcher(@JvmField val settings: Any?)
