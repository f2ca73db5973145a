/*
 * Hosts a media3 PlayerView as a Flutter platform view and ties it to the plugin's
 * picture-in-picture and playback controllers by viewId. The view is inflated without controls and
 * fills its parent, and a tap can start picture-in-picture. A PlayerEventListener recomputes
 * keepScreenOn from the player's state. release removes that listener, clears the player and marks
 * the view inactive; dispose also takes the view out of the plugin maps that the factory filled.
 */
package nativeplayer

import android.app.PictureInPictureParams
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Rational
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import media3.exoplayer.ExoPlayerImpl
import com.peldalia.peldalia_cinema.R
import io.flutter.plugin.platform.PlatformView
import player.PlayerEventListener
import plugin.AudioPlayerPlugin
import media3.common.Player

class NativePlayerView(
  context: Context,
  val viewId: Int,
  val sessionId: String?,
  fit: String?,
  val manager: AudioPlayerPlugin,
  val allowPictureInPicture: Boolean,
) : PlatformView {
  val playerView: PlayerView =
    (LayoutInflater.from(context).inflate(R.layout.native_player_texture_view, null, false) as PlayerView).apply {
      useController = false
      // fillWidth, fillHeight and fill all stretch to the bounds, cover crops by zooming, and null
      // or any other value letterboxes with FIT.
      resizeMode = when (fit) {
        "fillWidth", "fillHeight", "fill" -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        "cover" -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
      }
      setBackgroundColor(android.graphics.Color.BLACK)
      setShutterBackgroundColor(android.graphics.Color.TRANSPARENT)
      // Keeps the last frame on screen across a player reset; the transparent shutter lets the
      // black background show before the first frame.
      setKeepContentOnPlayerReset(true)
      setOnClickListener { if (allowPictureInPicture) enterPictureInPictureIfSupported() }
      layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
    }

  var player: NativePlayerSession? = null

  /**
   * Recomputes keepScreenOn from whichever player reports an event; release removes it from the
   * bound session's player.
   */
  val playerListener = PlayerEventListener { player -> updateKeepScreenOn(player) }

  val listener: PlayerEventListener get() = playerListener
  val host: AudioPlayerPlugin get() = manager
  /**
   * Alias for player.
   */
  var session: NativePlayerSession?
    get() = player
    set(value) { player = value }
  val pipAllowed: Boolean get() = allowPictureInPicture

  /** Called once the session's player is bound to this view. */
  fun attach(player: ExoPlayerImpl) = updateKeepScreenOn(player)

  fun detach() = release()

  /** Puts the activity, with this view, into picture-in-picture at the video's aspect ratio. */
  fun enterPictureInPictureIfSupported() {
    // Returns without action when the activity is gone, the API level is below 26 or the device
    // lacks the picture-in-picture feature.
    val activity = manager.pipController.activityRef.get() ?: return
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O ||
      !activity.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    ) return
    val size = player?.player?.videoSize
    // Uses width/height clamped to 0.42..2.39, or 16:9 when the size is unknown or zero. For
    // example, 1080x1920 gives 0.5625 and is kept, while 1080x3000 gives 0.36 and is raised to
    // 0.42.
    val ratio = if (size != null && size.width > 0 && size.height > 0) (size.width.toFloat() / size.height).coerceIn(0.42f, 2.39f) else 16f / 9f
    runCatching {
      // The Rational keeps three decimals, so 0.5625 becomes 562/1000; runCatching swallows any
      // failure to enter picture-in-picture.
      activity.enterPictureInPictureMode(
        PictureInPictureParams.Builder().setAspectRatio(Rational((ratio * 1000).toInt(), 1000)).build(),
      )
    }
  }

  override fun getView(): View = playerView

  // Keeps the screen on only while playback is wanted, error-free, not suppressed and buffering or ready.
  private fun updateKeepScreenOn(player: Player) {
    // Assumes the player is an ExoPlayerImpl; any other type throws ClassCastException here.
    val exoPlayer = player as ExoPlayerImpl
    val playWhenReady = exoPlayer.getPlayWhenReady()
    val playbackState = exoPlayer.getPlaybackState()
    // Checks that this runs on the player's application thread before playbackInfo is read.
    exoPlayer.verifyApplicationThread()
    val hasError = exoPlayer.playbackInfo.playbackError != null
    // Any nonzero suppression reason counts as suppressed.
    val suppressed = exoPlayer.getPlaybackSuppressionReason() != 0
    playerView.keepScreenOn =
      playWhenReady && !hasError && !suppressed && (playbackState == androidx.media3.common.Player.STATE_READY || playbackState == androidx.media3.common.Player.STATE_BUFFERING)
  }

  /**
   * The listener is removed through the current session before player is set to null, because
   * afterwards the session's player can no longer be reached.
   */
  fun release() {
    manager.pipController.handlePipExit(viewId)
    player?.player?.removeListener(playerListener)
    playerView.keepScreenOn = false
    playerView.player = null
    player = null
    manager.playbackController.updateActive(viewId, false)
  }

  /**
   * Runs release, then removes the receiver and pip listener entries that the factory registered
   * under this viewId.
   */
  override fun dispose() {
    release()
    manager.pipController.handlePipExit(viewId)
    manager.pipController.listeners.remove(viewId)
    manager.receivers.remove(viewId)
    manager.playbackController.updateActive(viewId, false)
  }
}
