/*
 * Watches a binder for death. When it dies, it posts a CheckoutStatusTask of kind 2 to the
 * controller's handler, and that task falls to its default branch and finishes the session with a
 * null reason.
 */
package app.checkout;

import android.os.IBinder;

import app.tokens.UrlTokenStore;

public final class CheckoutDeathWatcher implements IBinder.DeathRecipient {
    public final UrlTokenStore controller;
    public final CheckoutSession session;

    public CheckoutDeathWatcher(UrlTokenStore controller, CheckoutSession session) {
        this.controller = controller;
        this.session = session;
    }

    @Override
    public final void binderDied() {
        this.controller.handler.post(new CheckoutStatusTask(2, this.controller, this.session));
    }
}
