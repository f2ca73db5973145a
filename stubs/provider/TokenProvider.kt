// Stand-in for Firebase AppCheckProvider.
package provider

import com.google.android.gms.tasks.Task

interface TokenProvider {
    fun getToken(): Task<*>

    fun getLimitedUseToken(): Task<*>
}
