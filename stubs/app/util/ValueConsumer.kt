// Stand-in for androidx.core.util.Consumer.
package app.util

fun interface ValueConsumer<T> {
    fun accept(value: T)
}
