/*
 * Shared NamedSymbol markers for registration, completion, cancellation, an absent result and a
 * clause parameter; all five pass the same first and last constructor arguments and differ only by
 * name.
 */
package app.coroutine;

import app.support.NamedSymbol;

public abstract class ContinuationStates {
    public static final NamedSymbol STATE_REG = new NamedSymbol(3, "STATE_REG", false);
    public static final NamedSymbol STATE_COMPLETED = new NamedSymbol(3, "STATE_COMPLETED", false);
    public static final NamedSymbol STATE_CANCELLED = new NamedSymbol(3, "STATE_CANCELLED", false);
    public static final NamedSymbol NO_RESULT = new NamedSymbol(3, "NO_RESULT", false);
    public static final NamedSymbol PARAM_CLAUSE_0 = new NamedSymbol(3, "PARAM_CLAUSE_0", false);
}
