// Stand-in for camera-pipe Camera2CaptureSequenceProcessorFactory: what capture sequences of a session are built from.
package session

class SessionConfig {
  @JvmField var threads: Any? = null
  @JvmField var graphConfig: Any? = null
  @JvmField var streamGraph: Any? = null
  @JvmField var quirks: Any? = null
  @JvmField var strictMode: Any? = null
}
