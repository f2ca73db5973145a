// Stand-in for the Firebase App Check lambda (kind 7) that turns an exchange response into an App Check token.
package steps

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import results.RawResult
import results.Result

class IndexedStep(private val kind: Int) : SuccessContinuation<Any?, Any?> {
    override fun then(response: Any?): Task<Any?> = Tasks.forResult(Result.from(response as RawResult))
}
