// Stand-in for a CameraX transform lambda that yields no value.
package callbacks

fun interface VoidCallback {
    fun invoke(input: Any?): Any?
}
