// Stand-in for camera-pipe-integration CameraPipeCameraProperties: a camera's config and metadata.
package control

import camera.CameraMetadata

class CameraProperties(val config: Any?, val metadata: CameraMetadata?)
