// Stand-in for the Flutter embedding: a text-input/assets type under its renamed name (a type only here).
package io.flutter.plugin.editing;

public interface a_2 {}
