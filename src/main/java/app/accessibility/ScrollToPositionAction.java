/*
 * Abstract ActionArguments subtype with no members, used as an action argument class.
 */
package app.accessibility;

import app.codec.ActionArguments;

public abstract class ScrollToPositionAction extends ActionArguments {}
