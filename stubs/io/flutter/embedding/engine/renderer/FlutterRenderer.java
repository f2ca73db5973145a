// Stand-in for the Flutter embedding: FlutterRenderer, the engine's renderer (a type only here).
package io.flutter.embedding.engine.renderer;

/**
 * An empty class here, unlike the embedding's renderer.
 */
public class FlutterRenderer {}
