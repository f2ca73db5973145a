/*
 * Creates a fixed-size thread pool whose threads come from a DefaultExecutorThreadFactory built
 * with the caller's daemon flag.
 */
package app.codec

import kotlin.math.max
import kotlin.math.min

internal fun newExecutorService(daemon: Boolean): java.util.concurrent.ExecutorService {
    val threadFactory = androidx.work.DefaultExecutorThreadFactory(daemon)
    val cores = Runtime.getRuntime().availableProcessors()
    // The size is cores minus one, kept within 2..4: 8 cores give 4, 3 cores give 2 and 1 core
    // gives 2.
    val size = max(2, min(cores - 1, 4))
    return java.util.concurrent.Executors.newFixedThreadPool(size, threadFactory)
}
