// Stand-in for the Flutter embedding: FlutterEngine under its renamed name (implemented by FlutterEngine).
package app.config;

public interface PlatformConfig {}
