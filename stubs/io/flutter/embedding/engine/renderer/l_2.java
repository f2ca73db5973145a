// Stand-in for the Flutter embedding: the renderer type under its renamed name (a type only here).
package io.flutter.embedding.engine.renderer;

public interface l_2 {}
