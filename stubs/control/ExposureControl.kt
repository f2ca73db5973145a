// Stand-in for camera-pipe-integration EvCompControl.
package control

import camera.CameraMetadata

class ExposureControl(val metadata: CameraMetadata?, val flash: FlashControl, val threads: UseCaseThreads, val requestListener: RequestListener)
