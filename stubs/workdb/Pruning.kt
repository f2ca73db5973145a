// Stand-in for WorkManager's prune threshold: finished work is kept at least this long.
package workdb

import java.util.concurrent.TimeUnit

object Pruning {
  @JvmField val THRESHOLD_MILLIS: Long = TimeUnit.DAYS.toMillis(1)
}
