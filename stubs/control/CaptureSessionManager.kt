// Stand-in for camera-pipe-integration's capture session manager of one camera.
package control

import adapter.ProfilesSource
import camera.CameraMetadata
import quirks.CameraQuirks
import render.ThreadConfig
import timing.Ticker

class CaptureSessionManager(
  val events: CaptureEvents,
  val requestListener: RequestListener,
  val config: Any?,
  val quirks: CameraQuirks,
  val profiles: ProfilesSource,
  val flashOptions: Any?,
  val metadata: CameraMetadata?,
  val threadConfig: ThreadConfig,
  val ticker: Ticker,
)
