// Stand-in for the kotlinx.coroutines select clause block: the code run when its clause is selected.
package app.util;

public interface ContextElement {
}
