// Stand-in for Firebase App Check reCAPTCHA Enterprise: the provider and the action it executes.
package recaptcha

import com.google.android.recaptcha.RecaptchaAction

class RecaptchaProvider(@JvmField val action: RecaptchaAction)
