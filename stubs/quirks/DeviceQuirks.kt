// Stand-in for camera-pipe-integration DeviceQuirks: joins app.camera.ClassRegistry, the device-wide quirk registry.
package quirks

import app.camera.ClassRegistry

object DeviceQuirks {
  /** The device quirk of the given type, or null when this device does not have it. */
  @JvmStatic
  fun get(type: Class<*>): Any? = ClassRegistry.all.get(type)
}
