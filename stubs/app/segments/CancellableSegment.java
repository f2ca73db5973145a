// Stand-in for kotlinx.coroutines internal Segment: told when the waiter in one of its cells is cancelled.
package app.segments;

import kotlin.coroutines.CoroutineContext;

public interface CancellableSegment {
    void onCancellation(int index, CoroutineContext context);
}
