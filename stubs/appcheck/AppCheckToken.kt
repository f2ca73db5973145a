// Stand-in for Firebase App Check: DefaultAppCheckToken, a token with its receive time and lifetime in ms.
package appcheck

import android.util.Base64
import org.json.JSONObject

class AppCheckToken(@JvmField val token: String, @JvmField val expiresIn: Long, @JvmField val receivedAt: Long) {
    companion object {
        /** Reads the lifetime from the JWT claims: iat and exp (seconds). */
        @JvmStatic
        fun parse(token: String): AppCheckToken {
            val claims = JSONObject(String(Base64.decode(token.split('.')[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            val issuedAt = claims.getLong("iat")
            return AppCheckToken(token, (claims.getLong("exp") - issuedAt) * 1000L, issuedAt * 1000L)
        }
    }
}
