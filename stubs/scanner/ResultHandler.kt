// Stand-in for mobile_scanner's still-image scan success callback: gets the scan result.
package scanner

fun interface ResultHandler {
    fun invoke(result: Any?)
}
