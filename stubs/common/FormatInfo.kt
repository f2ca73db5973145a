// Stand-in for media3 Format as the subtitle factory and track selection read it (a media3.common.Format with MIME type and
// initialization data).
package common

class FormatInfo @JvmOverloads constructor(
    @JvmField val sampleMimeType: String?,
    @JvmField val initializationData: List<ByteArray> = emptyList(),
    bitrate: Int = -1,
    id: String? = null,
    language: String? = null,
) : media3.common.Format(id, language, bitrate)
