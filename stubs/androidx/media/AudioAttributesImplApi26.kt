// Stand-in for androidx.media AudioAttributesImplApi26 (only its Builder)
package androidx.media

class AudioAttributesImplApi26 {
    class Builder(kind: Int) : AudioAttributesImplApi21.Builder(kind)
}
