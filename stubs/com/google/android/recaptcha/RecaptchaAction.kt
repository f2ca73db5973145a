// Stand-in for reCAPTCHA Enterprise: RecaptchaAction, the named action a token is for.
package com.google.android.recaptcha

class RecaptchaAction(@JvmField val action: String)
