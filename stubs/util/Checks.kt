// Stand-in for Dagger Preconditions.checkNotNullFromProvides: a provided value must not be null.
package util

object Checks {
  @JvmStatic
  fun notNull(value: Any?): Any = value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
}
