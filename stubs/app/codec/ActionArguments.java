// Stand-in for androidx.core AccessibilityViewCommand.CommandArguments: base of the action argument markers.
package app.codec;

public abstract class ActionArguments {
    public ActionArguments() {
    }
}
