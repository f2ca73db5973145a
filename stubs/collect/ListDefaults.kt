// Stand-in for a Guava holder of the default ListTemplate.
package collect

object ListDefaults {
    @JvmField val DEFAULT = ListTemplate()
}
