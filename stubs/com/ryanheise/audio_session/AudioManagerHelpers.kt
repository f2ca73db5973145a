// Stand-in for the audio_session plugin's helpers: device and coordinate maps, numbers as Long
package com.ryanheise.audio_session

import android.media.AudioDeviceInfo
import android.media.MicrophoneInfo

object AudioManagerHelpers {
    @JvmStatic
    fun coordinate3fToList(coordinate: MicrophoneInfo.Coordinate3F): Any =
        listOf(coordinate.x.toDouble(), coordinate.y.toDouble(), coordinate.z.toDouble())

    @JvmStatic
    fun encodeAudioDevice(device: AudioDeviceInfo): Map<*, *> = mapOf(
        "id" to device.id,
        "productName" to device.productName.toString(),
        "address" to device.address,
        "isSource" to device.isSource,
        "isSink" to device.isSink,
        "sampleRates" to device.sampleRates.toList(),
        "channelMasks" to device.channelMasks.toList(),
        "channelIndexMasks" to device.channelIndexMasks.toList(),
        "channelCounts" to device.channelCounts.toList(),
        "encodings" to device.encodings.toList(),
        "type" to device.type,
    )

    @JvmStatic
    fun getLong(value: Any?): Long? = when (value) {
        null -> null
        is Long -> value
        is Int -> value.toLong()
        else -> throw IllegalArgumentException("Expected an Integer or Long, got $value")
    }
}
