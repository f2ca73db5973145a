/*
 * When the class first loads, it registers a callback adapter as an observer of the default
 * StateRegistry, with delivery on the executor from ExecutorProvider. dispatcher is a volatile
 * static field, so writes to it are seen across threads.
 */
package app.startup;

import app.callbacks.CallbackAdapter;
import app.cameracore.Dispatcher;
import app.cameracore.StateRegistry;
import app.concurrent.ExecutorProvider;
import app.executors.TaskExecutor;
import app.handlers.StateCallback;

public abstract class StartupInitializer {
    public static volatile Dispatcher dispatcher;

    static {
        StateRegistry registry = StateRegistry.DEFAULT;
        TaskExecutor executor = ExecutorProvider.get();
        StateCallback callback = new StateCallback(4);
        registry.observable.addObserver(executor, new CallbackAdapter(callback, 24));
    }
}
