// Stand-in for camera-pipe DoNotDisturbException: camera metadata cannot be read while Do Not Disturb is on.
package camera

class DoNotDisturbException(message: String, cause: Throwable?) : Exception(message, cause)
