// Stand-in for the audio_session plugin's device callback: reports added and removed devices
package ac

import android.media.AudioDeviceCallback
import android.media.AudioDeviceInfo
import plugin.AudioPlayerPlugin

class g_2(private val plugin: AudioPlayerPlugin, kind: Int) : AudioDeviceCallback() {
    override fun onAudioDevicesAdded(addedDevices: Array<out AudioDeviceInfo>) {
        plugin.invokeMethod("onAudioDevicesAdded", addedDevices.map { q8.f_2.b(it) })
    }

    override fun onAudioDevicesRemoved(removedDevices: Array<out AudioDeviceInfo>) {
        plugin.invokeMethod("onAudioDevicesRemoved", removedDevices.map { q8.f_2.b(it) })
    }
}
