// Stand-in for CameraX Config under its second name.
package cameraimpl

typealias CaptureRequestMap = androidx.camera.core.impl.Config
