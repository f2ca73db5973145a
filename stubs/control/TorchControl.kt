// Stand-in for camera-pipe-integration TorchControl.
package control

class TorchControl(val properties: CameraProperties, val flash: FlashControl, val threads: UseCaseThreads)
