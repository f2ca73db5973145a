/*
 * Top-level shortcuts that pass a session and its policy or source to PreloadHelper, and map a
 * policy to TimeoutSettings through toTimeouts; they add no logic of their own.
 */
package playback

import app.codec.PreloadHelper
import app.codec.toTimeouts
import nativeplayer.NativePlaybackPolicy
import nativeplayer.NativePlaybackSource
import nativeplayer.NativePlayerSession
import nativeplayer.TimeoutSettings

fun applyPolicy(session: NativePlayerSession, policy: NativePlaybackPolicy) = PreloadHelper.applyRetryPolicy(session, policy)

fun buildMediaItem(session: NativePlayerSession, source: NativePlaybackSource): media3.common.MediaItem = PreloadHelper.buildMediaItem(session, source)

fun timeoutSettingsFor(policy: NativePlaybackPolicy): TimeoutSettings = policy.toTimeouts()
