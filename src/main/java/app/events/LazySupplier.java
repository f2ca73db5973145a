/*
 * ValueProvider that forwards get to the supplier held in a volatile field, so a supplier set on
 * one thread is seen by get on another; the two static defaults are shared instances.
 */
package app.events;

import app.components.ComponentHandler;
import app.inject.ValueProvider;
import app.providers.IndexedProvider;

public final class LazySupplier implements ValueProvider {
    public static final ComponentHandler DEFAULT_HANDLER = new ComponentHandler(18);
    public static final IndexedProvider DEFAULT_PROVIDER = new IndexedProvider(2);
    public ComponentHandler handler;
    public volatile ValueProvider supplier;

    @Override
    public final Object get() {
        return supplier.get();
    }
}
