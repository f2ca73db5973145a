/*
 * Builds ChaCha20-Poly1305 keys only through create, which checks two things before it derives the
 * output prefix from the variant. idRequirement must be present exactly when the variant adds a
 * prefix, and the key material must be 32 bytes. Instances hold the parameters, the key bytes
 * taken from them and the derived prefix.
 */
package crypto.chacha;

import bytes.Bytes;

import components.IndexedComponent;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

/**
 * ChaCha20Poly1305 implementation of AeadKey.
 */
public final class ChaCha20Poly1305Key extends AeadKey {
  public final Variant variant;
  public final IndexedComponent parameters;
  public final Bytes keyBytes;
  public final Bytes outputPrefix;
  public final Integer idRequirement;

  private ChaCha20Poly1305Key(
      Variant variant,
      IndexedComponent parameters,
      Bytes keyBytes,
      Bytes outputPrefix,
      Integer idRequirement) {
    this.variant = variant;
    this.parameters = parameters;
    this.keyBytes = keyBytes;
    this.outputPrefix = outputPrefix;
    this.idRequirement = idRequirement;
  }

  public static ChaCha20Poly1305Key create(
      Variant variant, IndexedComponent parameters, Integer idRequirement)
      throws GeneralSecurityException {
    // The key bytes are the same Bytes instance as parameters.payload.
    Bytes secretBytes = (Bytes) parameters.payload;
    // These id checks run before the prefix is built, so putInt never unboxes a null
    // idRequirement.
    if (variant != Variant.NO_PREFIX && idRequirement == null) {
      throw new GeneralSecurityException(
          "For given Variant " + variant + " the value of idRequirement must be non-null");
    }
    if (variant == Variant.NO_PREFIX && idRequirement != null) {
      throw new GeneralSecurityException(
          "For given Variant NO_PREFIX the value of idRequirement must be null");
    }
    if (secretBytes.array.length != 32) {
      throw new GeneralSecurityException(
          "ChaCha20Poly1305 key must be constructed with key of length 32 bytes, not "
              + secretBytes.array.length);
    }

    // The output prefix depends on the variant: none, or a marker byte followed by the id.
    Bytes outputPrefix;
    if (variant == Variant.NO_PREFIX) {
      outputPrefix = Bytes.copyFrom(new byte[0]);
    } else if (variant == Variant.PREFIX_ZERO) {
      // Five bytes: the marker 0, then the id as a big-endian int. For example, id 258 gives 00 00
      // 00 01 02, and PREFIX_ONE differs only in the first byte.
      outputPrefix =
          Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 0).putInt(idRequirement).array());
    } else if (variant == Variant.PREFIX_ONE) {
      outputPrefix =
          Bytes.copyFrom(ByteBuffer.allocate(5).put((byte) 1).putInt(idRequirement).array());
    } else {
      throw new IllegalStateException("Unknown Variant: " + variant);
    }

    return new ChaCha20Poly1305Key(
        variant, parameters, secretBytes, outputPrefix, idRequirement);
  }
}
