// Stand-in for a firebase-components lambda holder: kind 18 is the deferred handler that does nothing.
package app.components;

public final class ComponentHandler {
    public final int kind;

    public ComponentHandler(int kind) {
        this.kind = kind;
    }

    public void handle(Object provider) {
    }
}
