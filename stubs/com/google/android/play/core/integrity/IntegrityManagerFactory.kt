// Stand-in for Play Integrity: IntegrityManagerFactory, makes the integrity managers (no Play Store here).
package com.google.android.play.core.integrity

import android.content.Context

object IntegrityManagerFactory {
    @JvmStatic
    fun createStandard(context: Context): StandardIntegrityManager = StandardIntegrityManager.Local(context.applicationContext)

    @JvmStatic
    fun create(context: Context): IntegrityManager = IntegrityManager.Local(context.applicationContext)
}
