// Stand-in for the audio_session plugin's device callback: reports added and removed devices
package com.ryanheise.audio_session

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import plugin.AudioPlayerPlugin

class AudioDevicesCallback(private val plugin: AudioPlayerPlugin, kind: Int) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        plugin.invokeMethod("onAudioDevicesAdded", addedDevices.map { AudioManagerHelpers.encodeAudioDevice(it) })
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        plugin.invokeMethod("onAudioDevicesRemoved", removedDevices.map { AudioManagerHelpers.encodeAudioDevice(it) })
    }
}
