// Stand-in for GMS Preconditions.
package checks

object Checks {
    @JvmStatic fun <T> checkNotNull(value: T?): T = value ?: throw NullPointerException("null reference")

    @JvmStatic fun checkNotEmpty(value: String?): String {
        require(!value.isNullOrEmpty()) { "Given String is empty or null" }
        return value
    }

    @JvmStatic fun requireNotEmpty(value: String?, message: String): String {
        require(!value.isNullOrEmpty()) { message }
        return value
    }
}
