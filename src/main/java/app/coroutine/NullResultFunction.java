/*
 * Shared stateless TriFunction that ignores its three arguments and always returns null; callers
 * reuse INSTANCE.
 */
package app.coroutine;

import app.functions.TriFunction;

public final class NullResultFunction implements TriFunction {
    public static final NullResultFunction INSTANCE = new NullResultFunction();

    @Override
    public final Object apply(Object first, Object second, Object third) {
        return null;
    }
}
