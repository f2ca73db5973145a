// Stand-in for camera-pipe-integration capture workarounds.
package compat

class CaptureCompat
