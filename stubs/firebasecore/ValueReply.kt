// Stand-in for firebase_core pigeon GeneratedAndroidFirebaseCore.Result<T>.
package firebasecore

interface ValueReply {
    fun success(result: Any?)

    fun error(error: Exception?)
}
