package app.codec;

import strings.StringUtils;

public abstract class Preconditions {
    /** Ensures that the first {@code size} elements of the array are not null. */
    public static void checkNotNullElements(Object[] array, int size) {
        // Only indices below size are checked. A size beyond the array length throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < size; i++) {
            if (array[i] == null) {
                throw new NullPointerException(StringUtils.concatWithIndex(i, "at index "));
            }
        }
    }
}
