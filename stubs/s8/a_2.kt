// Stand-in for GMS internal parcel helper: writes an optional parcelable.
package s8

import android.os.Parcel
import android.os.Parcelable

object a_2 {
    /** Writes 1 and the parcelable, or 0 for null. */
    @JvmStatic
    fun b(parcel: Parcel, value: Parcelable?) {
        if (value == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            value.writeToParcel(parcel, 0)
        }
    }
}
