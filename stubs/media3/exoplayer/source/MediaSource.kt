// Stand-in for media3 MediaSource: reads the media through its data-source chain (HLS playlists,
// keys and segments, or a progressive file) and reports every load; nothing is extracted or decoded.
package media3.exoplayer.source

import android.net.Uri
import java.io.ByteArrayOutputStream
import java.io.IOException
import androidx.media3.common.C
import java.io.InterruptedIOException
import media3.common.Format
import media3.common.MediaItem
import media3.common.TrackGroup
import media3.datasource.DataSource

open class MediaSource(@JvmField val mediaItem: MediaItem, @JvmField val dataSourceFactory: DataSource.Factory) {
    class Segment(val uri: Uri, val durationMs: Long, val format: Format?)

    class Playlist(val groups: List<TrackGroup>, val format: Format?, val segments: List<Segment>, val durationMs: Long)

    interface Callback {
        fun loaded(info: LoadEventInfo, data: MediaLoadData)
        fun failed(info: LoadEventInfo, data: MediaLoadData, error: IOException)
        /** Index of the format to load from a group of variants. */
        fun select(group: TrackGroup): Int
    }

    class ParseError(message: String) : IOException(message)

    /** Reads the playlists (an HLS source) and returns what is left to load. */
    fun prepare(callback: Callback): Playlist {
        val config = mediaItem.localConfiguration ?: throw IOException("MediaItem has no uri")
        val uri = config.uri
        val hls = config.mimeType == "application/x-mpegURL" || uri.path?.endsWith(".m3u8") == true
        if (!hls) return Playlist(emptyList(), null, listOf(Segment(uri, -1L, null)), C.TIME_UNSET)
        var playlistUri = uri
        var text = String(load(uri, 4, null, callback))
        if (!text.startsWith("#EXTM3U")) throw ParseError("Input does not start with the #EXTM3U header")
        val groups = ArrayList<TrackGroup>()
        var format: Format? = null
        if (text.contains("#EXT-X-STREAM-INF")) {
            val lines = text.lines().map { it.trim() }
            val variants = ArrayList<Format>()
            lines.forEachIndexed { i, line ->
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    val attrs = attributes(line)
                    val next = lines.drop(i + 1).firstOrNull { it.isNotEmpty() && !it.startsWith("#") } ?: return@forEachIndexed
                    variants.add(Format(variants.size.toString(), null, attrs["BANDWIDTH"]?.toIntOrNull() ?: -1).apply {
                        attrs["RESOLUTION"]?.split("x")?.let { wh ->
                            width = wh[0].toIntOrNull() ?: -1
                            height = wh.getOrNull(1)?.toIntOrNull() ?: -1
                        }
                        this.uri = resolve(uri, next).toString()
                    })
                } else if (line.startsWith("#EXT-X-MEDIA:")) {
                    val attrs = attributes(line)
                    if (attrs["TYPE"] == "SUBTITLES") {
                        // Only SUBTITLES renditions become track groups here, while media3's HLS
                        // playlist parser also keeps AUDIO and CLOSED-CAPTIONS renditions.
                        groups.add(TrackGroup(3, Format(attrs["NAME"] ?: attrs["GROUP-ID"], attrs["LANGUAGE"], -1)))
                    }
                }
            }
            if (variants.isEmpty()) throw ParseError("Master playlist without variants")
            val videoGroup = TrackGroup(2, *variants.toTypedArray())
            groups.add(0, videoGroup)
            // One variant is chosen once, before any segment is listed, while media3 can switch
            // HLS variants during playback.
            format = variants[callback.select(videoGroup)]
            playlistUri = Uri.parse(format.uri)
            text = String(load(playlistUri, 4, format, callback))
        }
        val segments = ArrayList<Segment>()
        var pendingDurationMs = -1L
        for (line in text.lines().map { it.trim() }) {
            when {
                line.startsWith("#EXTINF:") ->
                    pendingDurationMs = ((line.substring(8).substringBefore(',').toDoubleOrNull()
                        ?: throw ParseError("Bad #EXTINF: " + line)) * 1000).toLong()
                // The key bytes are fetched and reported but never used here, while media3 uses an
                // AES-128 key to decrypt the segments.
                line.startsWith("#EXT-X-KEY:") ->
                    attributes(line)["URI"]?.let { load(resolve(playlistUri, it), 3, format, callback) }
                line.isNotEmpty() && !line.startsWith("#") && pendingDurationMs >= 0 -> {
                    segments.add(Segment(resolve(playlistUri, line), pendingDurationMs, format))
                    pendingDurationMs = -1L
                }
            }
        }
        return Playlist(groups, format, segments, segments.sumOf { it.durationMs })
    }

    /** Reads one resource through a new data source; reports it as loaded or failed. */
    fun load(uri: Uri, dataType: Int, format: Format?, callback: Callback): ByteArray {
        val source = dataSourceFactory.createDataSource()
        val started = System.nanoTime()
        val out = ByteArrayOutputStream()
        try {
            source.open(media3.datasource.DataSpec(uri, 0L, 1, null, emptyMap(), 0L, -1L, null, 0))
            val buffer = ByteArray(16 * 1024)
            while (true) {
                if (Thread.currentThread().isInterrupted) throw InterruptedIOException()
                val n = source.read(buffer, 0, buffer.size)
                if (n == -1) break
                out.write(buffer, 0, n)
            }
            callback.loaded(LoadEventInfo(uri, source.getResponseHeaders(), (System.nanoTime() - started) / 1_000_000, out.size().toLong()), MediaLoadData(dataType, format))
            return out.toByteArray()
        } catch (e: IOException) {
            callback.failed(LoadEventInfo(uri, emptyMap(), (System.nanoTime() - started) / 1_000_000, out.size().toLong()), MediaLoadData(dataType, format), e)
            throw e
        } finally {
            try {
                source.close()
            } catch (ignored: IOException) {
            }
        }
    }

    companion object {
        /** Duration from the movie header box of an MP4 file, or unset. */
        fun mp4DurationMs(bytes: ByteArray): Long {
            val buffer = java.nio.ByteBuffer.wrap(bytes)
            for (i in 4 until bytes.size - 32) {
                if (bytes[i] != 'm'.code.toByte() || bytes[i + 1] != 'v'.code.toByte() ||
                    bytes[i + 2] != 'h'.code.toByte() || bytes[i + 3] != 'd'.code.toByte()
                ) continue
                val v1 = bytes[i + 4].toInt() == 1
                val timescale = buffer.getInt(if (v1) i + 24 else i + 16).toLong()
                val duration = if (v1) buffer.getLong(i + 28) else buffer.getInt(i + 20).toLong() and 0xffffffffL
                return if (timescale > 0) duration * 1000 / timescale else C.TIME_UNSET
            }
            return C.TIME_UNSET
        }
    }

    private fun resolve(base: Uri, reference: String): Uri = Uri.parse(java.net.URI(base.toString()).resolve(reference).toString())

    private fun attributes(line: String): Map<String, String> =
        Regex("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)").findAll(line.substringAfter(':'))
            .associate { it.groupValues[1] to it.groupValues[2].trim('"') }
}
