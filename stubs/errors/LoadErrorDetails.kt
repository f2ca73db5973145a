// Stand-in for media3 LoadErrorHandlingPolicy.LoadErrorInfo.
package errors

class LoadErrorDetails(@JvmField val exception: Throwable, @JvmField val errorCount: Int)
