// Stand-in for a CameraX async transform lambda: input to a future.
package deferred

fun interface CompletionHandler {
    fun invoke(input: Any?): Any?
}
