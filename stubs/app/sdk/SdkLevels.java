// Stand-in for androidx.core's SDK level helper: the running API level.
package app.sdk;

import android.os.Build;

public final class SdkLevels {
    public static int CURRENT = Build.VERSION.SDK_INT;
}
