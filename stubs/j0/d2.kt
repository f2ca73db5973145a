// Stand-in for CameraX SurfaceRequest: c is the dynamic range the surface is requested in.
package j0

class d2(@JvmField val c: b0_2)
