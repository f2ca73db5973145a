// Stand-in for camera-pipe StrictMode: whether misuse is reported as an error.
package camera

class StrictModeConfig(val enabled: Boolean = false)
