// Stand-in for GMS internal base proxy (zza): a remote binder and the interface token its calls start with.
package com.google.android.gms.internal.measurement

import android.os.IBinder
import android.os.Parcel

open class l6_2(@JvmField val b: IBinder, private val descriptor: String) {
    /** A parcel for one call, headed by the interface token. */
    fun b(): Parcel {
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(descriptor)
        return parcel
    }
}
