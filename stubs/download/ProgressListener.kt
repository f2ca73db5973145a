// Stand-in for media3 CacheWriter.ProgressListener under its renamed name.
package download

interface ProgressListener {
    fun reportProgress(contentLength: Long, bytesDownloaded: Long, bytesSinceLastReport: Long)
}
