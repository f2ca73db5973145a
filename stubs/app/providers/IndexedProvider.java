// Stand-in for a firebase-components provider lambda holder: kind 2 provides nothing (null).
package app.providers;

import app.inject.ValueProvider;

public final class IndexedProvider implements ValueProvider {
    public final int kind;

    public IndexedProvider(int kind) {
        this.kind = kind;
    }

    @Override
    public Object get() {
        return null;
    }
}
