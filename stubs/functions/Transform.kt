// Stand-in for a Guava/arch Function.
package functions

interface Transform {
    fun apply(value: Any?): Any?
}
