package app.checkout;

import app.dispatch.PendingCallback;

/**
 * Holds a pending call of one owner until it ends.
 */
public final class PendingRequest {
    public PendingCallback callback;
    /**
     * Owner and request id are fixed once built. Only the callback can be replaced.
     */
    public final long requestId;
    public final Object owner;

    public PendingRequest(Object owner, long requestId, PendingCallback callback) {
        this.owner = owner;
        this.requestId = requestId;
        this.callback = callback;
    }
}
