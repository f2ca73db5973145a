// Stand-in for reCAPTCHA Enterprise: RecaptchaTasksClient. No reCAPTCHA service on the host: a token is computed
// from the site key and the action.
package com.google.android.recaptcha

import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.MessageDigest

class RecaptchaTasksClient(private val siteKey: String) {
    fun executeTask(action: RecaptchaAction): Task<String> {
        // The token is fixed for each site key and action, unlike the service's fresh tokens.
        val digest = MessageDigest.getInstance("SHA-256").digest("$siteKey:${action.action}".toByteArray())
        return Tasks.forResult(Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_WRAP))
    }
}
