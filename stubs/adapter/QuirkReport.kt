// Stand-in for camera-pipe-integration's per-camera quirk summary.
package adapter

class QuirkReport(val cameraId: String, val quirks: Any?)
