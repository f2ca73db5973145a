// Stand-in for media3 Assertions.
package app.support

object Conditions {
    @JvmStatic fun checkState(expression: Boolean) {
        check(expression)
    }
}
