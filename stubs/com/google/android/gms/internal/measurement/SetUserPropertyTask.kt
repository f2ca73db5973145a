// Stand-in for the measurement client's set-user-property task.
package com.google.android.gms.internal.measurement

class SetUserPropertyTask(
    private val client: MeasurementClient,
    private val origin: String?,
    private val name: String,
    private val value: String?,
    private val fromApp: Boolean,
) : Runnable {
    override fun run() {
        client.userProperties[name] = value
    }
}
