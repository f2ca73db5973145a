package app.util;

import app.state.StateRecord;

/**
 * EMPTY holds all three parts null. cachedValue starts as null.
 */
public abstract class ValueBoxes {
    public static StateRecord cachedValue;
    public static final StateRecord EMPTY = new StateRecord(null, null, null);

    // The boxed value is not used.
    public static final void boxInt(int value) {
        new Integer(value);
    }
}
