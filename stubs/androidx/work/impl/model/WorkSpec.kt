// Stand-in for WorkManager (WorkSpec): one work request's id, worker class and constraints
package androidx.work.impl.model

import androidx.work.Constraints

class WorkSpec(@JvmField val id: String, val workerClass: Class<*>) {
    /**
     * Null by default here, while WorkManager's WorkSpec defaults to Constraints.NONE.
     */
    @JvmField var constraints: Constraints? = null
}
