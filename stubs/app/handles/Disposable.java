// Stand-in for kotlinx.coroutines DisposableHandle: a registration that can be released.
package app.handles;

public interface Disposable {
    void dispose();
}
