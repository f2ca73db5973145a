// Stand-in for the Firebase App Check Play Integrity lambda that asks the backend for a challenge (the request is an
// empty GeneratePlayIntegrityChallengeRequest).
package callables

import app.media.PlayIntegrityClient
import java.util.concurrent.Callable

class ClientCallable(private val client: PlayIntegrityClient, private val request: Any) : Callable<Any?> {
    override fun call(): Any? = client.requestHelper.generatePlayIntegrityChallenge(client.tokenCache)
}
