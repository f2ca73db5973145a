// Stand-in for a Play services internal Handler (obfuscated; kind picks its role): a plain Handler on the given looper.
package com.google.android.gms.internal.measurement

import android.os.Handler
import android.os.Looper

open class PlayServicesHandler(looper: Looper, @JvmField val kind: Int) : Handler(looper)
