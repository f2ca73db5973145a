// Stand-in for androidx.lifecycle Observer under its renamed name.
package androidx.lifecycle

fun interface e0_2 {
    fun onChanged(value: Any?)
}
