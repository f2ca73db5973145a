// Stand-in for the Flutter embedding: RestorationChannel under its renamed name; f holds the restoration data.
package n

class r_2 {
    var f: ByteArray? = null
}
