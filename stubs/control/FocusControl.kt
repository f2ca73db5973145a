// Stand-in for camera-pipe-integration FocusMeteringControl; behavior says whether AF regions are flipped.
package control

import compat.CropCompat
import options.Behavior

class FocusControl(val properties: CameraProperties, val behavior: Behavior, val flash: FlashControl, val threads: UseCaseThreads, val crop: CropCompat)
