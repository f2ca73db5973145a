// Stand-in for Firebase App Check: AppCheckTokenResult, the token handed to callers.
package appcheck

class TokenResult(@JvmField val token: String?)
