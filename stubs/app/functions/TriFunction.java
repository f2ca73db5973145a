// Stand-in for kotlin Function3: a function of three arguments.
package app.functions;

public interface TriFunction {
    Object apply(Object first, Object second, Object third);
}
