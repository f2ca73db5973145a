// Stand-in for FirebaseAnalytics: the measurement client it forwards to (a).
package com.google.firebase.analytics

import com.google.android.gms.internal.measurement.MeasurementClient

class FirebaseAnalytics(@JvmField val a: MeasurementClient = MeasurementClient())
