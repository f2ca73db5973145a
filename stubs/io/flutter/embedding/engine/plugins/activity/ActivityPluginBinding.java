// Stand-in for the Flutter embedding: ActivityPluginBinding, the activity given to ActivityAware plugins.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    /**
     * Only the activity here; the embedding's binding also offers the lifecycle and result
     * listeners.
     */
    Activity getActivity();
}
