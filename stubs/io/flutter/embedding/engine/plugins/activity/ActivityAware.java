// Stand-in for the Flutter embedding: ActivityAware, a plugin told of the activity it runs in.
package io.flutter.embedding.engine.plugins.activity;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    /**
     * Lacks the embedding's detach and reattach callbacks for configuration changes.
     */
    void onDetachedFromActivity();
}
