// Stand-in for a library function interface (value in, value out).
package mapping

interface Mapper {
    fun apply(value: Any?): Any?
}
