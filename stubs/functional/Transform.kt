// Stand-in for a Guava/media3 Function.
package functional

interface Transform {
    fun apply(value: Any?): Any?
}
