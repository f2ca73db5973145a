// Stand-in for the Flutter embedding: PlatformViewsController. createForDart/disposeForDart play the Dart side:
// the registered factory creates the view from the encoded creation params and the view joins the activity's content.
package io.flutter.plugin.platform;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class PlatformViewsController {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final Map<Integer, PlatformView> views = new HashMap<>();
    private final PlatformViewRegistry registry = (viewTypeId, factory) -> {
        if (factories.containsKey(viewTypeId)) return false;
        factories.put(viewTypeId, factory);
        return true;
    };
    private Context context;
    private ViewGroup container;

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    public void attach(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public PlatformView createForDart(int viewId, String viewType, Object creationParams) {
        PlatformViewFactory factory = factories.get(viewType);
        if (factory == null) throw new IllegalStateException("Trying to create a platform view of unregistered type: " + viewType);
        if (views.containsKey(viewId)) throw new IllegalStateException("Trying to create an already created platform view, view id: " + viewId);
        Object params = null;
        if (creationParams != null) {
            ByteBuffer encoded = factory.getCreateArgsCodec().encodeMessage(creationParams);
            encoded.rewind();
            params = factory.getCreateArgsCodec().decodeMessage(encoded);
        }
        PlatformView view = factory.create(context, viewId, params);
        views.put(viewId, view);
        View androidView = view.getView();
        // The view joins the content with no size or position from Dart; the embedding places it
        // within the Flutter view.
        if (container != null && androidView != null) container.addView(androidView);
        return view;
    }

    public void disposeForDart(int viewId) {
        PlatformView view = views.remove(viewId);
        if (view == null) return;
        View androidView = view.getView();
        if (androidView != null && androidView.getParent() instanceof ViewGroup) {
            ((ViewGroup) androidView.getParent()).removeView(androidView);
        }
        view.dispose();
    }

    public void detach() {
        for (Integer id : views.keySet().toArray(new Integer[0])) disposeForDart(id);
        context = null;
        container = null;
    }
}
