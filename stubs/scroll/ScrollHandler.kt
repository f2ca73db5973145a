// Stand-in for androidx.core ScrollFeedbackProviderCompat's implementation interface.
package scroll

interface ScrollHandler {
    fun onScrollLimit(inputDeviceId: Int, source: Int, axis: Int, isStart: Boolean)
    fun onScrollProgress(inputDeviceId: Int, source: Int, axis: Int, deltaInPixels: Int)
}
