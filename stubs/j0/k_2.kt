// Stand-in for CameraX SurfaceRequest.TransformationInfo: d tells whether the camera applies a transform.
package j0

class k_2(@JvmField val d: Boolean)
