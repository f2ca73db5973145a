package app.flutter;

import android.content.Context;

import app.config.PlatformConfig;
import app.services.ServiceRegistry;

import io.flutter.embedding.engine.renderer.l_2;
import io.flutter.plugin.platform.h_2;

/**
 * Groups what a platform view needs. Every field is set once in the constructor and never
 * reassigned.
 */
public final class PlatformViewContext {
    public final Context context;
    public final PlatformConfig config;
    public final ServiceRegistry flutterServices;
    public final l_2 renderer;
    public final h_2 platformViews;
    public final io.flutter.plugin.editing.a_2 textInput;

    /**
     * The arguments are stored as given. No argument is checked for null.
     */
    public PlatformViewContext(Context context, PlatformConfig config, ServiceRegistry flutterServices, l_2 renderer, h_2 platformViews,
                               io.flutter.plugin.editing.a_2 textInput) {
        this.context = context;
        this.config = config;
        this.flutterServices = flutterServices;
        this.renderer = renderer;
        this.platformViews = platformViews;
        this.textInput = textInput;
    }
}
