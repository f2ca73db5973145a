// Stand-in for an obfuscated plugin callback (kind 5: the empty callback of userSelectedalternativeBilling); keeps
// what it was called with.
package common

class ListHolder(@JvmField val kind: Int) {
    @JvmField val results = ArrayList<Any?>()

    fun invoke(result: Any?) {
        results.add(result)
    }
}
