// Stand-in for Firebase Qualified: the key a component is registered under.
package components

data class Key(@JvmField val type: Class<*>) {
    companion object {
        @JvmStatic fun of(type: Class<*>): Key = Key(type)
    }
}
