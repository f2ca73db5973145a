// Stand-in for androidx.lifecycle Observer (without its type parameter): told each new value.
package androidx.lifecycle

fun interface Observer {
    fun onChanged(value: Any?)
}
