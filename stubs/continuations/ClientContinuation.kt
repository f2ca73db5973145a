// Stand-in for the Firebase App Check Play Integrity lambda (kind 3) that exchanges the Play Integrity token for an
// App Check token response, on the provider's work executor.
package continuations

import app.media.PlayIntegrityClient
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.integrity.IntegrityTokenResponse

class ClientContinuation(private val client: PlayIntegrityClient, private val isLimitedUse: Boolean, private val kind: Int) :
    SuccessContinuation<Any?, Any?> {
    override fun then(response: Any?): Task<Any?> = Tasks.call(client.workExecutor) {
        client.requestHelper.exchangePlayIntegrityToken((response as IntegrityTokenResponse).token(), isLimitedUse, client.tokenCache)
    }
}
