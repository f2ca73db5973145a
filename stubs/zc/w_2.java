// Stand-in for the Flutter embedding: StandardMessageCodec under its renamed name; a is the shared instance.
package zc;

public final class w_2 extends io.flutter.plugin.common.StandardMessageCodec {
    public static final w_2 a = new w_2();
}
