// Stand-in for the Flutter embedding: PlatformViewsController under its renamed name.
package io.flutter.plugin.platform;

public interface h_2 {}
