// Stand-in for media3 AnalyticsListener (obfuscated): every callback has an empty default.
package c3

import java.io.IOException

interface b_2 {
    /** onLoadCompleted */
    fun e(eventTime: a_2, loadEventInfo: t3.z_2, mediaLoadData: t3.e0_2) {}
    /** onLoadError */
    fun d(eventTime: a_2, loadEventInfo: t3.z_2, mediaLoadData: t3.e0_2, error: IOException, wasCanceled: Boolean) {}
    /** onRenderedFirstFrame */
    fun g(eventTime: a_2, output: Any) {}
}
