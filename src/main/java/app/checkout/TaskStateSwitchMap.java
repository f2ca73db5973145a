/*
 * Maps each TaskState ordinal to case numbers 1 to 5 in declaration order, DONE through DETACHED,
 * for switch statements. Each store sits in its own try, so a constant missing at run time leaves
 * that slot at 0.
 */
package app.checkout;

public abstract class TaskStateSwitchMap {
    public static final int[] $SwitchMap$app$checkout$TaskState;

    static {
        int[] mapping = new int[TaskState.values().length];
        try {
            mapping[TaskState.DONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskState.UNSUPPORTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskState.FAILED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskState.CANCELLED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[TaskState.DETACHED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$checkout$TaskState = mapping;
    }
}
