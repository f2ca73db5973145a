// Stand-in for kotlinx.coroutines SelectImplementation: runs the selected clause when select is re-entered.
package app.coroutine;

import app.functions.TriFunction;
import kotlin.coroutines.CoroutineContext;

public class Selector {
    public final CoroutineContext context;
    public CancellableHolder selected;

    public Selector(CoroutineContext context) {
        this.context = context;
    }

    /** Resumed with a clause's result: hands it to the selected clause, or returns it as is when none is selected. */
    public Object select(ResumeContinuation continuation) {
        CancellableHolder clause = this.selected;
        if (clause == null) {
            return continuation.result;
        }
        TriFunction process = clause.onSuccess;
        Object processed = process == null ? continuation.result : process.apply(clause.value, clause.context, continuation.result);
        return processed;
    }
}
