// Stand-in for the Flutter embedding: ViewUtils.ViewVisitor under its renamed name.
package io.flutter.view;

import android.view.View;

public interface j {
    boolean a(View view);
}
