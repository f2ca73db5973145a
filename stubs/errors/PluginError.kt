// Stand-in for pigeon's FlutterError: an error with a code, a message and details for the Dart side.
package errors

class PluginError(@JvmField val code: String, message: String?, @JvmField val details: Any? = null) : Throwable(message)
