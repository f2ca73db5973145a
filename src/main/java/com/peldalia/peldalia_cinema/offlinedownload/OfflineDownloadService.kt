/*
 * A Media3 foreground download service that drives the DownloadManager owned by the process's
 * OfflineDownloadManager, which must exist before the service asks for it. It shows one
 * low-importance notification, with the average percentage of active downloads as its progress. It
 * supplies no Scheduler, so the service does not arrange its own restart when requirements are
 * unmet.
 */
package com.peldalia.peldalia_cinema.offlinedownload

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadService
import androidx.media3.exoplayer.scheduler.Scheduler
import downloads.OfflineDownloadManager

/**
 * Runs the downloads of the process's OfflineDownloadManager, in the foreground while any is
 * active.
 */
@UnstableApi
class OfflineDownloadService : DownloadService(NOTIFICATION_ID, DEFAULT_FOREGROUND_NOTIFICATION_UPDATE_INTERVAL) {

    /**
     * Throws IllegalStateException when no OfflineDownloadManager has been created yet.
     */
    override fun getDownloadManager(): DownloadManager =
        checkNotNull(OfflineDownloadManager.instance) { "OfflineDownloadManager not created" }.getDownloadManager()

    override fun getScheduler(): Scheduler? = null

    override fun getForegroundNotification(downloads: MutableList<Download>, notMetRequirements: Int): Notification {
        // The channel is created on demand, so the notification has a channel even if nothing else
        // created it first.
        ensureNotificationChannel(this)
        val active = downloads.filter { it.state == Download.STATE_DOWNLOADING }
        // Negative percentages, which mean unknown, count as zero. With no active download the
        // average is NaN and becomes 0. Example: downloads at 40 and unknown average to 20.
        val percent = active.map { it.percentDownloaded.coerceAtLeast(0f) }.average().takeUnless { it.isNaN() } ?: 0.0
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("Downloading")
            .setOngoing(true)
            .setProgress(100, percent.toInt(), active.isEmpty())
            .build()
    }

    companion object {
        const val CHANNEL_ID = "offline_download"
        private const val NOTIFICATION_ID = 4101

        @JvmStatic
        fun ensureNotificationChannel(context: Context) {
            if (Build.VERSION.SDK_INT < 26) return
            val manager = context.getSystemService(NotificationManager::class.java)
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(
                    NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW)
                )
            }
        }
    }
}
