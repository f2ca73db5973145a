/*
 * Runs the two stages of launching an isolated checkout, chosen by kind. Kind 0 resets and
 * initializes the store, writes a permit file holding the session name, then posts kind 1 to the
 * store handler; any exception posts a status task that ends the session with "cleanup_failed".
 * Kind 1 acts only while the session is still the store's active one and the activity is alive. It
 * then starts IsolatedCheckoutActivity with the options as JSON and schedules a 20 second startup
 * check.
 */
package app.checkout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.peldalia.peldalia_cinema.IsolatedCheckoutActivity;

import app.files.FileOps;
import app.io.FileText;
import app.support.CheckoutResultReceiver;
import app.tokens.UrlTokenStore;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class CheckoutLaunchTask implements Runnable {
    public final WeakReference activityRef;
    public final int kind;
    public final UrlTokenStore controller;
    public final CheckoutSession session;

    public CheckoutLaunchTask(UrlTokenStore controller, CheckoutSession session, WeakReference activityRef, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.session = session;
        this.activityRef = activityRef;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Recreates the permit file, then launches on the handler thread.
                UrlTokenStore store = this.controller;
                try {
                    Context context = store.context;
                    // Deleting first means the permit written below replaces any earlier file
                    // rather than adding to it.
                    FileOps.deletePath(new File(context.getFilesDir(), "isolated-checkout.permit").toPath());
                    store.reset();
                    store.initialize();
                    FileText.write(new File(context.getFilesDir(), "isolated-checkout.permit"), this.session.sessionName);
                    store.handler.post(new CheckoutLaunchTask(store, this.session, this.activityRef, 1));
                } catch (Exception e) {
                    store.handler.post(new CheckoutStatusTask(0, store, this.session));
                }
                return;
            }
            default:
                UrlTokenStore urlTokenStore = this.controller;
                // A newer session may have replaced this one while the task waited; the task then
                // stops without finishing either session.
                if (urlTokenStore.activeSession != this.session) {
                    return;
                }
                Activity activity = (Activity) this.activityRef.get();
                // A completed session, a cleared weak reference, or a finishing or destroyed
                // activity all fall through to finishSession with "cancelled".
                if (!this.session.completed && activity != null && !activity.isFinishing()) {
                    if (!activity.isDestroyed()) {
                        String sessionName = this.session.sessionName;
                        Handler handler = this.controller.handler;
                        CheckoutResultReceiver resultReceiver = new CheckoutResultReceiver(this.controller, this.session, handler);
                        try {
                            // The flag is set before startActivity, so it stays set even when the
                            // launch throws and the session ends as "unavailable".
                            this.session.cancelled = true;
                            // args carries the options as a JSON object string, suffix carries the
                            // session name, and receiver carries a result receiver bound to the
                            // same handler.
                            activity.startActivity(new Intent(activity, IsolatedCheckoutActivity.class).putExtra("args", new JSONObject(this.session.options).toString()).putExtra("suffix", sessionName).putExtra("receiver", resultReceiver));
                            // After 20000 ms, kind 1 of CheckoutStatusTask ends the session with
                            // "startup_failed" if it is still active and no messenger has been
                            // set.
                            handler.postDelayed(new CheckoutStatusTask(1, this.controller, this.session), 20000L);
                            return;
                        } catch (RuntimeException e) {
                            // Any runtime failure while building the intent or starting the
                            // activity ends the session with "unavailable".
                            urlTokenStore.finishSession(this.session, "unavailable");
                            return;
                        }
                    }
                }
                urlTokenStore.finishSession(this.session, "cancelled");
                return;
        }
    }
}
