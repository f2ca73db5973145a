/*
 * Continuation that re-enters Selector.select after a suspension. It stores the resumed result,
 * sets the top bit of state, and passes itself to select, whose return value becomes the result.
 */
package app.coroutine;

import app.util.BaseContinuation;

public final class ResumeContinuation extends BaseContinuation {
    public Object result;
    public int state;
    public final Selector selector;

    public ResumeContinuation(Selector selector, BaseContinuation completion) {
        super(completion);
        this.selector = selector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumed call.
        this.state |= Integer.MIN_VALUE;
        return this.selector.select(this);
    }
}
