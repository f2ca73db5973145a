/*
 * Issues tokens through a chain of asynchronous tasks: requestToken starts a callable, then passes
 * each successful result through three further steps. getToken and getLimitedUseToken differ only
 * in the flag handed to the third step. The constructor checks the app instance is active before
 * each read, takes the project number and an integrity manager from it, and keeps both executors,
 * a request helper and a token cache in fields the steps can reach through the this reference
 * passed to them.
 */
package app.media;

import app.billing.RequestHelper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;

import app.audio.TokenCache;

import app.dispatch.CallbackAdapter;

import callables.ClientCallable;

import continuations.ClientContinuation;

import core.AppInstance;

import java.util.concurrent.Executor;

import provider.TokenProvider;

import steps.IndexedStep;

/**
 * Play Integrity client.
 */
public final class PlayIntegrityClient implements TokenProvider {

  public final Executor workExecutor;
  public final Executor callbackExecutor;
  public final RequestHelper requestHelper;
  public final TokenCache tokenCache;
  public final String cloudProjectNumber;
  public final IntegrityManager integrityManager;


  public PlayIntegrityClient(AppInstance firebaseApp,
                             Executor callbackExecutor,
                             Executor workExecutor) {
    firebaseApp.ensureActive();
    String cloudProjectNumber = firebaseApp.options.projectNumber;
    firebaseApp.ensureActive();
    IntegrityManager integrityManager = IntegrityManagerFactory.create(firebaseApp.context);
    RequestHelper requestHelper = new RequestHelper(firebaseApp);
    TokenCache tokenCache = new TokenCache(1);
    this.cloudProjectNumber = cloudProjectNumber;
    this.integrityManager = integrityManager;
    this.requestHelper = requestHelper;
    this.callbackExecutor = callbackExecutor;
    this.workExecutor = workExecutor;
    this.tokenCache = tokenCache;
  }

  @Override
  public final Task getLimitedUseToken() {
    return requestToken(true);
  }

  @Override
  public final Task getToken() {
    return requestToken(false);
  }

  public final Task requestToken(boolean isLimitedUse) {
    // The first step runs on the work executor, the following ones on the callback executor.
    Task requestHash = Tasks.call(workExecutor, new ClientCallable(this, new MediaComponent(0)));

    Task exchangePlayIntegrityToken =
      requestHash.onSuccessTask(callbackExecutor, new CallbackAdapter(this, 17));

    // onSuccessTask runs a step only when the one before it succeeded, so a failure anywhere skips
    // the rest and the returned task fails with it.
    return exchangePlayIntegrityToken.onSuccessTask(callbackExecutor, new ClientContinuation(this, isLimitedUse, 3)).onSuccessTask(callbackExecutor, new IndexedStep(7));
  }
}
