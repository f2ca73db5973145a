// Stand-in for the firebase_core task that turns an initialized app into its Pigeon response.
package firebasecore

import com.google.android.gms.tasks.TaskCompletionSource

class InitializeTask(
    private val plugin: CorePlugin,
    private val app: firebase.CoreApp,
    private val completion: TaskCompletionSource<Any?>,
) : Runnable {
    override fun run() {
        try {
            completion.setResult(InitializeResponse(app.name, app.options))
        } catch (e: Exception) {
            completion.setException(e)
        }
    }
}
