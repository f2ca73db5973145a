// Stand-in for androidx.media AudioAttributesCompat: a holder of the attributes implementation
package androidx.media

class AudioAttributesCompat(kind: Int) {
    lateinit var impl: AudioAttributesImpl
}
