// Stand-in for the Flutter embedding: TextureRegistry.SurfaceProducer, a surface the app draws into.
package io.flutter.view;

import android.view.Surface;

public interface TextureRegistry {
    interface SurfaceProducer {
        void setCallback(Callback callback);

        void setSize(int width, int height);

        Surface getSurface();

        /**
         * Empty here; the embedding's callback has surface lifecycle methods.
         */
        interface Callback {}
    }
}
