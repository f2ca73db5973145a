/*
 * A WorkManager worker that sends every download recorded as failed back to
 * OfflineDownloadService. It always returns retry, so WorkManager repeats it after backoff.
 * Without a created OfflineDownloadManager it reports failure instead, and no retry follows.
 */
package com.peldalia.peldalia_cinema.offlinedownload

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import androidx.work.Worker
import androidx.work.WorkerParameters
import downloads.OfflineDownloadManager

/**
 * Re-adds failed downloads to the service, then asks to run again after the backoff.
 */
@UnstableApi
class RetryWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val manager = OfflineDownloadManager.instance ?: return Result.failure()
        // use closes the cursor even if a send throws. false sends each request without starting
        // the service in the foreground.
        manager.getDownloadManager().downloadIndex.getDownloads(Download.STATE_FAILED).use { cursor ->
            while (cursor.moveToNext()) {
                // Adding a failed download again restarts it.
                DownloadService.sendAddDownload(
                    applicationContext, OfflineDownloadService::class.java, cursor.download.request, false,
                )
            }
        }
        // The loop ends when its work is cancelled: on completion or removal of the download.
        return Result.retry()
    }
}
