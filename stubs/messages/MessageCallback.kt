// Stand-in for mobile_scanner's error callback: gets an error message.
package messages

fun interface MessageCallback {
    fun invoke(message: String)
}
