// Stand-in for kotlin-stdlib ContinuationImpl: a continuation whose resumption runs invokeSuspend.
package app.util;

public abstract class BaseContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BaseContinuation(BaseContinuation completion) {
        super(completion);
    }

    @Override
    public abstract Object invokeSuspend(Object result);
}
