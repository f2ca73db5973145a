// Stand-in for camera-pipe-integration StillCaptureRequestControl.
package control

class StillCaptureControl(val ae: AeControl, val threads: UseCaseThreads)
