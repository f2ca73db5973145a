/*
 * Holds one registered clause of a Selector: its value, three callbacks, context and scope. cancel
 * undoes the registration based on what result currently holds. A CancellableSegment is told to
 * cancel the slot at index using the owner's context, a Disposable is disposed, and any other
 * value, including null, is left alone.
 */
package app.coroutine;

import app.functions.TriFunction;
import app.handles.Disposable;
import app.segments.CancellableSegment;
import app.support.NamedSymbol;
import app.util.ContextElement;

public final class CancellableHolder {
    public int index;
    public final Selector owner;
    public Object result;
    public final Object value;
    public final TriFunction onSuccess;
    public final TriFunction onFailure;
    public final Object context;
    public final ContextElement scope;
    public final TriFunction onCancel;

    public CancellableHolder(Selector owner, Object value, TriFunction onSuccess, TriFunction onFailure, NamedSymbol context, ContextElement scope, TriFunction onCancel) {
        this.owner = owner;
        this.value = value;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.context = context;
        this.scope = scope;
        this.onCancel = onCancel;
        // index starts at -1, and only the segment branch of cancel reads it.
        this.index = -1;
    }

    public final void cancel() {
        Object state = this.result;
        if (state instanceof CancellableSegment) {
            ((CancellableSegment) state).onCancellation(this.index, this.owner.context);
            return;
        }
        Disposable disposable = null;
        if (state instanceof Disposable) {
            disposable = (Disposable) state;
        }
        if (disposable == null) {
            return;
        }
        disposable.dispose();
    }
}
