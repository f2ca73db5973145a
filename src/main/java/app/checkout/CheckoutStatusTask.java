/*
 * Posted task that ends a checkout session with a reason chosen by kind: 0 gives "cleanup_failed",
 * 1 is the startup timeout check, and any other kind finishes with a null reason.
 */
package app.checkout;

import app.tokens.UrlTokenStore;

public final class CheckoutStatusTask implements Runnable {
    public final int kind;
    public final UrlTokenStore controller;
    public final CheckoutSession session;

    public CheckoutStatusTask(int kind, UrlTokenStore controller, CheckoutSession session) {
        this.kind = kind;
        this.controller = controller;
        this.session = session;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.controller.finishSession(this.session, "cleanup_failed");
                return;
            case 1:
                UrlTokenStore urlTokenStore = this.controller;
                // The timeout acts only if this session is still the active one and its messenger
                // is still null; otherwise it returns with no effect.
                if (urlTokenStore.activeSession == this.session) {
                    if (this.session.messenger == null) {
                        urlTokenStore.finishSession(this.session, "startup_failed");
                        return;
                    }
                    return;
                }
                return;
            default:
                this.controller.finishSession(this.session, null);
                return;
        }
    }
}
