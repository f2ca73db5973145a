/*
 * Checks whether the upper-cased device model contains any listed entry, comparing entries exactly
 * as given.
 */
package app.codec

import android.os.Build

internal fun containsDeviceModel(models: List<String>): Boolean {
    return models.any { model -> Build.MODEL.uppercase().contains(model) }
}
