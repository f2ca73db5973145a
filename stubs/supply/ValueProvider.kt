// Stand-in for javax.inject.Provider as datatransport uses it.
package supply

interface ValueProvider {
    fun get(): Any?
}
