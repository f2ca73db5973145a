// Stand-in for media3 Format as the subtitle factory and track selection read it (a s2.p_2 with MIME type and
// initialization data).
package common

class FormatInfo @JvmOverloads constructor(
    @JvmField val sampleMimeType: String?,
    @JvmField val initializationData: List<ByteArray> = emptyList(),
    @JvmField val bitrate: Int = -1,
    id: String? = null,
    language: String? = null,
) : s2.p_2(id, language, bitrate)
