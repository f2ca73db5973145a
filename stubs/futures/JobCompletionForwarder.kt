// Stand-in for the concurrent-futures-ktx lambda holder: kind 1 forwards a finished job's outcome to a completer.
package futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job

class JobCompletionForwarder(val kind: Int, val job: Job, val completer: CallbackToFutureAdapter.Completer<Any?>) : (Throwable?) -> Unit {
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(cause: Throwable?) {
        // A CancellationException cause reaches the completer as an exception here;
        // concurrent-futures-ktx marks the future cancelled instead.
        if (cause == null) {
            completer.set((job as? Deferred<*>)?.getCompleted())
        } else {
            completer.setException(cause)
        }
    }
}
