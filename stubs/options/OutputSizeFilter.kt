// Stand-in for camera-pipe-integration OutputSizesCorrector of one camera.
package options

import camera.CameraMetadata

class OutputSizeFilter(val metadata: CameraMetadata?)
