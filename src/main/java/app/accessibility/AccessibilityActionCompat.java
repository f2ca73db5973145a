/*
 * Builds a fixed table of accessibility actions, each pairing an integer id with a platform
 * AccessibilityNodeInfo.AccessibilityAction, and keeps four scroll actions as public constants.
 * Entries for actions missing on the running SDK level pass null, and the constructor then makes a
 * plain action from the id, so every instance holds a non-null action. Equality and hashing follow
 * the held action only. toString prefers a known action name and falls back to the action's label.
 */
package app.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import app.compat.Api34Actions;
import app.sdk.SdkLevels;

public final class AccessibilityActionCompat {
    /**
     * Public handles to entries built in the static block; SCROLL_FORWARD and SCROLL_BACKWARD use
     * bit ids 4096 and 8192, while SCROLL_UP and SCROLL_DOWN use platform resource ids.
     */
    public static final AccessibilityActionCompat SCROLL_FORWARD;
    public static final AccessibilityActionCompat SCROLL_BACKWARD;
    public static final AccessibilityActionCompat SCROLL_UP;
    public static final AccessibilityActionCompat SCROLL_DOWN;
    /**
     * Either the platform action passed in or, when that was null, one built from id with a null
     * label, so it is never null after construction.
     */
    public final Object action;
    /**
     * Numeric action id, ignored by equals and hashCode and used by toString to look up a name.
     */
    public final int id;

    static {
        // The first twenty-two entries use single-bit ids, each double the last from 1 up to
        // 2097152, and pass no platform action.
        new AccessibilityActionCompat(null, 1, null);
        new AccessibilityActionCompat(null, 2, null);
        new AccessibilityActionCompat(null, 4, null);
        new AccessibilityActionCompat(null, 8, null);
        new AccessibilityActionCompat(null, 16, null);
        new AccessibilityActionCompat(null, 32, null);
        new AccessibilityActionCompat(null, 64, null);
        new AccessibilityActionCompat(null, 128, null);
        // The third argument names an ActionArguments subclass for actions that take arguments,
        // and null means none.
        new AccessibilityActionCompat(null, 256, GranularityAction.class);
        new AccessibilityActionCompat(null, 512, GranularityAction.class);
        new AccessibilityActionCompat(null, 1024, HtmlElementAction.class);
        new AccessibilityActionCompat(null, 2048, HtmlElementAction.class);
        SCROLL_FORWARD = new AccessibilityActionCompat(null, 4096, null);
        SCROLL_BACKWARD = new AccessibilityActionCompat(null, 8192, null);
        new AccessibilityActionCompat(null, 16384, null);
        new AccessibilityActionCompat(null, 32768, null);
        new AccessibilityActionCompat(null, 65536, null);
        new AccessibilityActionCompat(null, 131072, TextEntryAction.class);
        new AccessibilityActionCompat(null, 262144, null);
        new AccessibilityActionCompat(null, 524288, null);
        new AccessibilityActionCompat(null, 1048576, null);
        new AccessibilityActionCompat(null, 2097152, CollectionAction.class);
        // From here ids come from android.R.id and the platform constant is passed in directly.
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, ScrollToPositionAction.class);
        SCROLL_UP = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null);
        SCROLL_DOWN = new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null);
        // Constants newer than the device are read only behind an SDK_INT check, and below it null
        // is passed; for example, on level 28 this entry gets an action built from the page-up id.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP : null, android.R.id.accessibilityActionPageUp, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN : null, android.R.id.accessibilityActionPageDown, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT : null, android.R.id.accessibilityActionPageLeft, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 29 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT : null, android.R.id.accessibilityActionPageRight, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null);
        new AccessibilityActionCompat(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, SetProgressAction.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 26 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW : null, android.R.id.accessibilityActionMoveWindow, MoveWindowAction.class);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP : null, android.R.id.accessibilityActionShowTooltip, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 28 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP : null, android.R.id.accessibilityActionHideTooltip, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD : null, android.R.id.accessibilityActionPressAndHold, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 30 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER : null, android.R.id.accessibilityActionImeEnter, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START : null, android.R.id.accessibilityActionDragStart, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP : null, android.R.id.accessibilityActionDragDrop, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 32 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL : null, android.R.id.accessibilityActionDragCancel, null);
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 33 ? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS : null, android.R.id.accessibilityActionShowTextSuggestions, null);
        // At level 34 and above Api34Actions supplies the action object.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 34 ? Api34Actions.scrollInDirection() : null, android.R.id.accessibilityActionScrollInDirection, null);
        int sdkLevel = SdkLevels.CURRENT;
        // Requires API level 36.1 or newer.
        new AccessibilityActionCompat(Build.VERSION.SDK_INT >= 36 && Build.VERSION.SDK_INT_FULL >= 3600001 ? LatestActions.newestAction() : null, 16908383, null);
    }

    /**
     * A null action becomes AccessibilityAction(id, null), so equals, hashCode and toString always
     * see a real action; a given action is stored as is, and its own id is not checked against id.
     */
    public AccessibilityActionCompat(Object action, int id, Class argumentClass) {
        this.id = id;
        if (action == null) {
            this.action = new AccessibilityNodeInfo.AccessibilityAction(id, (CharSequence) null);
            return;
        }
        this.action = action;
    }

    @Override
    public final boolean equals(Object other) {
        // Null and foreign types are unequal; otherwise only the two held actions decide, so id
        // takes no direct part.
        if (other == null) {
            return false;
        }
        if (!(other instanceof AccessibilityActionCompat)) {
            return false;
        }
        Object otherAction = ((AccessibilityActionCompat) other).action;
        Object ownAction = this.action;
        if (ownAction == null) {
            if (otherAction != null) {
                return false;
            }
        } else if (!ownAction.equals(otherAction)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Object ownAction = this.action;
        // Mirrors equals: the hash comes from the held action alone, with 0 kept for a null
        // action.
        if (ownAction != null) {
            return ownAction.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("AccessibilityActionCompat: ");
        // ActionNames.nameOf maps the id; when it reports ACTION_UNKNOWN, a non-null label
        // replaces the name, so an unknown id labelled Archive prints "AccessibilityActionCompat:
        // Archive".
        String name = ActionNames.nameOf(this.id);
        if (name.equals("ACTION_UNKNOWN")) {
            if (((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel() != null) {
                name = ((AccessibilityNodeInfo.AccessibilityAction) this.action).getLabel().toString();
            }
        }
        return sb.append(name).toString();
    }
}
