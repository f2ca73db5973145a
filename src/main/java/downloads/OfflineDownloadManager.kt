/*
 * Manages offline HLS downloads through a media3 DownloadManager backed by a SimpleCache in the
 * app's files directory that never evicts. Adds and removals are sent as intents to
 * OfflineDownloadService. WorkManager holds one unique retry job per content id, named
 * offline_retry_ plus the id, which is replaced on each add and cancelled on removal or
 * completion. State changes reach the event sink through DownloadStateListener, and queries read
 * the persisted download index into plain maps.
 */
package downloads

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.CancelWorkRunnable
import com.peldalia.peldalia_cinema.offlinedownload.OfflineDownloadService
import com.peldalia.peldalia_cinema.offlinedownload.RetryWorker
import nativeplayer.MainThreadEventSink
import androidx.media3.common.MimeTypes
import media3.common.MediaItem
import java.io.File
import java.util.Collections
import java.util.concurrent.Executor

@UnstableApi
class OfflineDownloadManager(context: ContextWrapper, var eventSender: MainThreadEventSink) {
    /**
     * The application context is kept so the long-lived cache and download manager do not hold the
     * passed wrapper.
     */
    val context: Context = context.applicationContext

    /**
     * Written by DownloadStateListener: keys are request ids, and values are media3 Download state
     * constants.
     */
    val downloadStates = LinkedHashMap<String, Int>() // contentId → state

    val lazyDownloadManager: Lazy<DownloadManager> = lazy {
        val dbProvider = StandaloneDatabaseProvider(this.context)
        val cache = SimpleCache(
            File(this.context.filesDir, "media_cache"),
            NoOpCacheEvictor(),
            dbProvider,
        )
        // The executor runs each task directly on the calling thread.
        DownloadManager(this.context, dbProvider, cache, DefaultHttpDataSource.Factory(), Executor { it.run() })
    }

    /**
     * The listener is registered before resumeDownloads so that state changes caused by resuming
     * are reported. This first call also builds the lazy manager.
     */
    init {
        getDownloadManager().addListener(DownloadStateListener(this))
        getDownloadManager().resumeDownloads()
    }

    fun getDownloadManager(): DownloadManager = lazyDownloadManager.value

    fun addDownload(contentId: String, hlsUrl: String, dramaId: String, nodeId: String) {
        val uri = Uri.parse(hlsUrl)
        // No custom cache key: media3 refuses one for HLS requests and keys each segment by its URL.
        val localConfiguration: media3.common.MediaItem.LocalConfiguration? = MediaItem.fromUri(hlsUrl).localConfiguration
        // Stays null when the media item carries no MIME type; normalizing only runs on a non-null
        // value.
        val mimeType = localConfiguration?.mimeType?.let(MimeTypes::normalizeMimeType)
        val request = DownloadRequest.Builder(contentId, uri)
            .setMimeType(mimeType)
            .build()

        context.startService(
            Intent(context, OfflineDownloadService::class.java)
                .setAction("androidx.media3.exoplayer.downloadService.action.ADD_DOWNLOAD")
                .putExtra("foreground", false)
                .putExtra("download_request", request)
                .putExtra("stop_reason", 0)
        )
        // Every add, including a repeat for the same content id, schedules the retry again.
        scheduleRetry(contentId)
    }

    // Enqueues the unique retry work for this download, constrained to an unmetered network.
    fun scheduleRetry(contentId: String) {
        val contentUriTriggers = LinkedHashSet<Nothing>()
        val constraints = Constraints(
            NetworkType.UNMETERED,
            false,
            false,
            false,
            false,
            -1L,
            -1L,
            contentUriTriggers.toSet()
        )
        // The constraints are set on the builder's WorkSpec before build so that the built request
        // carries them.
        val builder = u5.b_2(RetryWorker::class.java)
        (builder.workSpec as WorkSpec).constraints = constraints
        val request = builder.build()
        val workManager = WorkManagerImpl.getInstance(context)
        // REPLACE cancels any existing work under this name before enqueuing the single new
        // request.
        WorkContinuationImpl(
            workManager,
            "offline_retry_$contentId",
            ExistingWorkPolicy.REPLACE,
            Collections.singletonList(request),
        ).enqueue()
    }

    /**
     * The downloadStates entry is not touched here; DownloadStateListener drops it when media3
     * reports the removal.
     */
    fun removeDownload(contentId: String) {
        context.startService(
            Intent(context, OfflineDownloadService::class.java)
                .setAction("androidx.media3.exoplayer.downloadService.action.REMOVE_DOWNLOAD")
                .putExtra("foreground", false)
                .putExtra("content_id", contentId)
        )
        val workManager = WorkManagerImpl.getInstance(context)
        val cancel = CancelWorkRunnable(workManager, "offline_retry_$contentId", true)
        workManager.workTaskExecutor.executeOnTaskThread(cancel)
    }

    fun getDownloadSummaries(): ArrayList<Map<String, Any?>> {
        val result = ArrayList<Map<String, Any?>>()
        // use closes the cursor even if reading fails, and an empty index yields an empty list.
        getDownloadManager().downloadIndex.getDownloads().use { cursor ->
            while (cursor.moveToNext()) {
                result.add(toStatusMap(cursor.download))
            }
        }
        return result
    }

    fun getLocalUrl(contentId: String): String? {
        val download = getDownloadManager().downloadIndex.getDownload(contentId)
        // Null when the id is unknown or the download has not completed.
        return download?.takeIf { it.state == Download.STATE_COMPLETED }?.request?.uri?.toString()
    }

    companion object {
        /**
         * Volatile, so a value written on one thread is visible to reads on other threads.
         */
        @Volatile
        var instance: OfflineDownloadManager? = null

        /**
         * Uses the same status words as DownloadStateListener's events where they overlap; for
         * example, STOPPED becomes paused, and unlisted states map to unknown. A download at 50
         * percent gives progress 0.5, and localUrl stays null until the download completes.
         */
        @JvmStatic
        fun toStatusMap(download: Download): Map<String, Any?> = mapOf(
            "contentId" to download.request.id,
            "status" to when (download.state) {
                Download.STATE_QUEUED -> "queued"
                Download.STATE_STOPPED -> "paused"
                Download.STATE_DOWNLOADING -> "downloading"
                Download.STATE_COMPLETED -> "completed"
                Download.STATE_FAILED -> "failed"
                Download.STATE_REMOVING -> "removing"
                Download.STATE_RESTARTING -> "restarting"
                else -> "unknown"
            },
            "progress" to (download.percentDownloaded.coerceAtLeast(0f) / 100.0),
            "sizeBytes" to download.bytesDownloaded,
            "localUrl" to if (download.state == Download.STATE_COMPLETED) download.request.uri.toString() else null,
        )
    }
}
