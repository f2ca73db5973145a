// Stand-in for GMS TelemetryData: a telemetry config version and the method invocations it reports.
package g8

import android.os.Parcel
import android.os.Parcelable

class r_2(val version: Int, val invocations: List<String>) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(version)
        dest.writeStringList(invocations)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<r_2> {
            override fun createFromParcel(source: Parcel): r_2 =
                r_2(source.readInt(), ArrayList<String>().also { source.readStringList(it) })

            override fun newArray(size: Int): Array<r_2?> = arrayOfNulls(size)
        }
    }
}
