// Stand-in for androidx.core AccessibilityNodeInfoCompat.Api36Impl: the API 36.1 extended-selection action.
package app.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

final class LatestActions {
    static Object newestAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_EXTENDED_SELECTION;
    }
}
