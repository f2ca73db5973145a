// Stand-in for WorkManager: what a worker is started with
package androidx.work

import java.util.UUID

class WorkerParameters(val id: UUID, val runAttemptCount: Int)
