// Stand-in for CameraX Config under its second name.
package cameraimpl

typealias CaptureRequestMap = p0.t0_2
