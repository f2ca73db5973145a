/*
 * Immutable bundle of the Flutter objects a platform view needs: the Android context, the engine,
 * its binary messenger, the renderer, the platform views controller and the assets lookup. All six
 * are set once in the constructor and exposed as final fields. The constructor stores them as
 * given, with no null checks and no check that they belong to the same engine.
 */
package app.flutter;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.renderer.FlutterRenderer;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.platform.PlatformViewsController;

public final class PlatformViewContext {
    public final Context context;
    public final FlutterEngine flutterEngine;
    public final BinaryMessenger binaryMessenger;
    public final FlutterRenderer renderer;
    public final PlatformViewsController platformViews;
    public final FlutterPlugin.FlutterAssets flutterAssets;

    public PlatformViewContext(Context context, FlutterEngine flutterEngine, BinaryMessenger binaryMessenger, FlutterRenderer renderer,
                               PlatformViewsController platformViews,
                               FlutterPlugin.FlutterAssets flutterAssets) {
        this.context = context;
        this.flutterEngine = flutterEngine;
        this.binaryMessenger = binaryMessenger;
        this.renderer = renderer;
        this.platformViews = platformViews;
        this.flutterAssets = flutterAssets;
    }
}
