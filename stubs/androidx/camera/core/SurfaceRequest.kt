// Stand-in for CameraX SurfaceRequest: the dynamic range the surface is requested in.
package androidx.camera.core

class SurfaceRequest(@JvmField val dynamicRange: DynamicRange) {
    /** Stand-in for CameraX SurfaceRequest.TransformationInfo: whether the camera applies a transform. */
    class TransformationInfo(@JvmField val hasCameraTransform: Boolean)
}
