// Stand-in for Guava CollectPreconditions.
package collect

object Checks {
    @JvmStatic fun checkNonNegative(value: Int, name: String): Int {
        require(value >= 0) { "$name cannot be negative but was: $value" }
        return value
    }
}
