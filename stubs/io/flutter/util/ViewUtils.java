// Stand-in for the Flutter embedding: ViewUtils.ViewVisitor, a test run on each view of a hierarchy.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    public interface ViewVisitor {
        boolean run(View view);
    }
}
