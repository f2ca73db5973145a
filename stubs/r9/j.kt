// Stand-in for Tink's KeyTemplate: the key type and key size of keys to generate
package r9

class j(@JvmField val a: Template) {
    class Template(val typeUrl: String, val keySize: Int)
}
