/*
 * Builds a NativePlayerView for each platform view request from args decoded by
 * StandardMessageCodec. It registers the view in the plugin's receivers and pip listener maps
 * under its viewId, and notifies the plugin when a non-blank session id is given.
 */
package nativeplayer

import android.content.Context
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory
import plugin.AudioPlayerPlugin
import app.codec.asMap
import codec.readString as getNonBlankString
import io.flutter.plugin.common.StandardMessageCodec

class NativePlayerViewFactory(val manager: AudioPlayerPlugin) : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
  override fun create(context: Context, viewId: Int, args: Any?): PlatformView {
    val params = args.asMap()
    val sessionId = if (params != null) getNonBlankString("sessionId", params) else null
    val fit = if (params != null) getNonBlankString("fit", params) else null
    // Only a literal true enables picture-in-picture; missing, null or non-boolean values disable
    // it.
    val allowPictureInPicture = params?.get("allowPictureInPicture") == true
    val view = NativePlayerView(context, viewId, sessionId, fit, manager, allowPictureInPicture)
    manager.receivers[viewId] = view
    manager.pipController.listeners[viewId] = view
    if (sessionId != null) {
      manager.notifySessionChanged(sessionId)
    }
    return view
  }
}
