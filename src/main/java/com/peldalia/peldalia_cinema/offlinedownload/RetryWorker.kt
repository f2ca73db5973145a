package com.peldalia.peldalia_cinema.offlinedownload

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadService
import androidx.work.Worker
import androidx.work.WorkerParameters
import downloads.OfflineDownloadManager

/**
 * Re-adds failed downloads to the service and asks to run again while any download is
 * unfinished.
 */
@UnstableApi
class RetryWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val manager = OfflineDownloadManager.instance ?: return Result.failure()
        var unfinished = false
        manager.getDownloadManager().downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                val download = cursor.download
                when (download.state) {
                    Download.STATE_COMPLETED, Download.STATE_REMOVING -> Unit
                    Download.STATE_FAILED -> {
                        // Adding a failed download again restarts it.
                        DownloadService.sendAddDownload(
                            applicationContext, OfflineDownloadService::class.java, download.request, false,
                        )
                        unfinished = true
                    }
                    else -> unfinished = true
                }
            }
        }
        return if (unfinished) Result.retry() else Result.success()
    }
}
