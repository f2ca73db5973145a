// Stand-in for the Google Analytics measurement client behind FirebaseAnalytics: it runs queued tasks and keeps
// the user id and user properties they set.
package com.google.android.gms.internal.measurement

class MeasurementClient {
    @JvmField val userProperties: MutableMap<String, String?> = LinkedHashMap()
    @JvmField var userId: String? = null

    fun a(task: Runnable) = task.run()
}
