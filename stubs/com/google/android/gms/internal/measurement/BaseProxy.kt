// Stand-in for GMS internal base proxy (zza; the real one's members are protected): a remote binder and the interface token its calls start with.
package com.google.android.gms.internal.measurement

import android.os.IBinder
import android.os.Parcel

open class BaseProxy(@JvmField val remote: IBinder, private val descriptor: String) {
    /** A parcel for one call, headed by the interface token. */
    fun obtainAndWriteInterfaceToken(): Parcel {
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(descriptor)
        return parcel
    }
}
