// Stand-in for CameraX ExtraSupportedSurfaceCombinationsQuirk (renamed package): the device models it applies to.
package androidx.camera.camera2.compat.quirk

class ExtraSupportedSurfaceCombinationsQuirk : registry.Adapter {
    companion object {
        /** Google models, uppercase, matched exactly. */
        @JvmField
        val c: Collection<String> = setOf("PIXEL 6", "PIXEL 6 PRO", "PIXEL 7", "PIXEL 7 PRO", "PIXEL 8", "PIXEL 8 PRO")

        /** Samsung model prefixes, uppercase. */
        @JvmField
        val d: Iterable<String> = listOf("SM-S901", "SM-S906", "SM-S908", "SM-S911", "SM-S916", "SM-S918")
    }
}
