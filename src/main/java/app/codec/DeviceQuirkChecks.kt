/*
 * Two checks that first require manufacturer or brand to match a fixed name, ignoring case, before
 * comparing the uppercased Build.MODEL with lists from ExtraSupportedSurfaceCombinationsQuirk.
 */
package app.codec

import android.os.Build
import androidx.camera.camera2.compat.quirk.ExtraSupportedSurfaceCombinationsQuirk
import java.util.Locale

object DeviceQuirkChecks {

    fun isSamsungDeviceInQuirkList(): Boolean {
        val isSamsung = Build.MANUFACTURER.equals("Samsung", ignoreCase = true) ||
                Build.BRAND.equals("Samsung", ignoreCase = true)
        if (!isSamsung) {
            return false
        }

        val model = Build.MODEL.uppercase(Locale.ROOT)
        // This is a case-sensitive prefix match, because ignoreCase is false, so any entry that
        // begins the model counts.
        return ExtraSupportedSurfaceCombinationsQuirk.d.any { model.startsWith(it, false) }
    }

    fun isGoogleDeviceInQuirkList(): Boolean {
        val isGoogle = Build.MANUFACTURER.equals("Google", ignoreCase = true) ||
                Build.BRAND.equals("Google", ignoreCase = true)
        if (!isGoogle) {
            return false
        }

        val model = Build.MODEL.uppercase(Locale.ROOT)
        // Only a whole-string match counts here, unlike the prefix test above.
        return ExtraSupportedSurfaceCombinationsQuirk.c.contains(model)
    }
}
