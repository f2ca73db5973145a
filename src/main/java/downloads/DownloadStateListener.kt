/*
 * Turns media3 download state changes into named events for the event sink. Each download's last
 * state is kept in the manager's shared map, so a return from STOPPED can be reported as resumed.
 * Completion also cancels the download's unique retry work, and removal drops its map entry.
 */
package downloads

import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable

class DownloadStateListener(val manager: OfflineDownloadManager) : DownloadManager.Listener {

    override fun onDownloadChanged(
        downloadManager: DownloadManager,
        download: Download,
        finalException: Exception?,
    ) {
        val sink = manager.eventSender
        val id = download.request.id
        // Read before the map is updated, so it still holds the state from the previous callback.
        val previous = manager.downloadStates[id]
        // A stopped download passes QUEUED on its way back to active, so QUEUED keeps the STOPPED mark.
        if (download.state != Download.STATE_QUEUED || previous != Download.STATE_STOPPED) manager.downloadStates[id] = download.state

        // QUEUED and REMOVING emit nothing.
        when (download.state) {
            Download.STATE_DOWNLOADING, Download.STATE_RESTARTING -> {
                if (previous == Download.STATE_STOPPED) sink.dispatch("resumed", id, emptyMap())
                // Negative percentages, meaning unknown progress, are clamped to 0; 42.5 percent
                // is sent as 0.425.
                val pct = download.percentDownloaded.coerceAtLeast(0f)
                sink.dispatch("progress", id, mapOf(
                    "progress" to (pct / 100.0),
                    "downloadedBytes" to download.bytesDownloaded,
                ))
            }
            Download.STATE_COMPLETED -> {
                sink.dispatch("completed", id, mapOf(
                    "localUrl" to download.request.uri.toString(),
                    "sizeBytes" to download.bytesDownloaded,
                ))
                // Cancel any running or enqueued retry loop — download finished.
                val workManager = WorkManagerImpl.getInstance(manager.context)
                // Uses the same unique work name that scheduleRetry enqueues, so the pending retry
                // for this content id is cancelled.
                val cancel = CancelWorkRunnable(workManager, "offline_retry_$id", true)
                workManager.workTaskExecutor.executeOnTaskThread(cancel)
            }
            // Falls back to download_failed when there is no exception or the exception has no
            // message.
            Download.STATE_FAILED -> sink.dispatch("failed", id, mapOf(
                "error" to (finalException?.message ?: "download_failed")
            ))
            Download.STATE_STOPPED -> sink.dispatch("paused", id, emptyMap())
        }
    }

    override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) {
        manager.downloadStates.remove(download.request.id)
    }
}
