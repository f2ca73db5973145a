// Stand-in for camera-pipe's six-part config holders (controller config, app config).
package tuple

class Tuple6 {
  @JvmField var first: Any? = null
  @JvmField var second: Any? = null
  @JvmField var third: Any? = null
  @JvmField var fourth: Any? = null
  @JvmField var fifth: Any? = null
  @JvmField var sixth: Any? = null
}
