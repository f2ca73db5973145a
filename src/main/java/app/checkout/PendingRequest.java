package app.checkout;

import app.dispatch.PendingCallback;

/**
 * Holds a pending call until its deadline.
 */
public final class PendingRequest {
    public PendingCallback callback;
    /**
     * Payload and deadline are fixed once built. Only the callback can be replaced.
     */
    public final long deadlineMillis;
    public final Object payload;

    public PendingRequest(Object payload, long deadlineMillis, PendingCallback callback) {
        this.payload = payload;
        this.deadlineMillis = deadlineMillis;
        this.callback = callback;
    }
}
