/*
 * Pairs a latch with a count of one and a mutable refresh result, so a single countDown releases
 * every waiter.
 */
package nativeplayer

import java.util.concurrent.CountDownLatch

data class Pending(
    val latch: CountDownLatch = CountDownLatch(1),
    var result: NativeTokenRefreshResult? = null,
)
