// Stand-in for firebase inject.Provider: supplies a value on demand.
package app.inject;

public interface ValueProvider {
    Object get();
}
