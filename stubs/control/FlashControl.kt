// Stand-in for camera-pipe-integration FlashControl; behavior picks the auto-flash workaround.
package control

import options.Behavior

class FlashControl(val properties: CameraProperties, val behavior: Behavior, val threads: UseCaseThreads)
