// Stand-in for Tink util.Bytes: an immutable copy of a byte array.
package bytes;

import java.util.Arrays;

public final class Bytes {
    /**
     * The array is exposed as is; Tink's Bytes hands out only copies.
     */
    public final byte[] array;

    private Bytes(byte[] array) {
        this.array = array;
    }

    public static Bytes copyFrom(byte[] data) {
        return new Bytes(Arrays.copyOf(data, data.length));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Bytes && Arrays.equals(array, ((Bytes) other).array);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(array);
    }
}
