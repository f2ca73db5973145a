// Stand-in for camera-pipe Camera2ControllerComponent (Dagger subcomponent): the providers of one camera controller.
package component

/**
 * Every field starts null here, while a Dagger-generated component sets its providers itself.
 */
class ControllerComponent {
  @JvmField var parent: Any? = null
  @JvmField var config: Any? = null
  @JvmField var scopeProvider: Any? = null
  @JvmField var deviceFactoryProvider: Any? = null
  @JvmField var sessionFactoryProvider: Any? = null
  @JvmField var controllerProvider: Any? = null
  @JvmField var androidMProvider: Any? = null
  @JvmField var androidMHighSpeedProvider: Any? = null
  @JvmField var androidNProvider: Any? = null
  @JvmField var androidPProvider: Any? = null
  @JvmField var androidExtensionProvider: Any? = null
}
