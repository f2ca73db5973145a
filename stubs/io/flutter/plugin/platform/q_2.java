// Stand-in for the Flutter embedding: an API outline, new SurfaceControl.Transaction().
package io.flutter.plugin.platform;

import android.view.SurfaceControl;

public final class q_2 {
    public static SurfaceControl.Transaction g() {
        return new SurfaceControl.Transaction();
    }
}
