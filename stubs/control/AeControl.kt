// Stand-in for camera-pipe-integration State3AControl; behavior says whether torch is needed for 3A updates.
package control

import options.Behavior

class AeControl(val properties: CameraProperties, val flash: FlashControl, val threads: UseCaseThreads, val torch: TorchControl, val behavior: Behavior)
