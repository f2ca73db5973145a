// Stand-in for firebase_core pigeon GeneratedAndroidFirebaseCore.VoidResult.
package firebasecore

interface VoidReply {
    fun success()

    fun error(error: Exception?)
}
