// Stand-in for a CameraX lambda holder: kind 2 is the no-op failure callback.
package p0

class g0_2(val kind: Int) : Runnable {
    override fun run() = Unit
}
