// Stand-in for the Flutter embedding: an API outline, AttachedSurfaceControl.applyTransactionOnDraw.
package io.flutter.plugin.platform;

import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public final class z_2 {
    public static void q(AttachedSurfaceControl control, SurfaceControl.Transaction transaction) {
        control.applyTransactionOnDraw(transaction);
    }
}
