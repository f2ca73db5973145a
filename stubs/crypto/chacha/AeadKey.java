// Stand-in for Tink aead.AeadKey: base of the AEAD keys.
package crypto.chacha;

public abstract class AeadKey {
    public AeadKey() {
    }
}
