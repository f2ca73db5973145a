// Stand-in for Tink ChaCha20Poly1305Parameters.Variant: how the ciphertext is prefixed.
package crypto.chacha;

public final class Variant {
    public static final Variant NO_PREFIX = new Variant("NO_PREFIX");
    public static final Variant PREFIX_ZERO = new Variant("CRUNCHY");
    public static final Variant PREFIX_ONE = new Variant("TINK");
    private final String name;

    private Variant(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
