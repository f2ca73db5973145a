// Stand-in for the Flutter embedding: FlutterActivity under its renamed name.
package host

typealias HostActivity = io.flutter.embedding.android.FlutterActivity
