/*
 * Serves offline download channel calls on OfflineDownloadManager: adding and removing downloads
 * by content id, listing summaries and finding a local URL. Any exception, a missing required
 * argument included, becomes an offline_download_failed error carrying its message.
 */
package com.peldalia.peldalia_cinema

import androidx.media3.common.util.UnstableApi
import downloads.OfflineDownloadManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

@UnstableApi
fun handleOfflineDownloadCall(manager: OfflineDownloadManager, call: MethodCall, result: MethodChannel.Result) {
    try {
        val args = call.arguments as? Map<*, *> ?: emptyMap<String, Any?>()
        // Throws for an absent, non-string or blank value, which the catch below turns into the
        // error reply.
        fun required(key: String): String =
            (args[key] as? String)?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("$key is required")
        when (call.method) {
            "addDownload" -> {
                // Optional drama and node ids become empty strings when absent; any other value is
                // passed as its toString.
                manager.addDownload(
                    required("contentId"),
                    required("hlsUrl"),
                    args["dramaId"]?.toString() ?: "",
                    args["nodeId"]?.toString() ?: "",
                )
                result.success(null)
            }
            "removeDownload" -> {
                manager.removeDownload(required("contentId"))
                result.success(null)
            }
            "getDownloads" -> result.success(manager.getDownloadSummaries())
            "getLocalUrl" -> result.success(manager.getLocalUrl(required("contentId")))
            else -> result.notImplemented()
        }
    } catch (e: Exception) {
        result.error("offline_download_failed", e.message, null)
    }
}
