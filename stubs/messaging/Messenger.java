// Stand-in for the Flutter embedding: BinaryMessenger under its renamed name (implemented by DartExecutor).
package messaging;

public interface Messenger extends io.flutter.plugin.common.BinaryMessenger {}
