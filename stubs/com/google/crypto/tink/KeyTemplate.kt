// Stand-in for Tink's KeyTemplate: the key type and key size of keys to generate
package com.google.crypto.tink

class KeyTemplate(@JvmField val proto: Template) {
    // The proto KeyTemplate.
    class Template(val typeUrl: String, val keySize: Int)
}
