// Stand-in for Guava ImmutableSet.Builder: collects elements into an unmodifiable set.
package collect;

import java.util.Set;

public final class SetBuilder {
    private final java.util.LinkedHashSet<Object> elements;

    public SetBuilder(int expectedSize) {
        elements = new java.util.LinkedHashSet<>(Math.max(expectedSize, 1));
    }

    public SetBuilder add(Object element) {
        if (element == null) {
            throw new NullPointerException("element");
        }
        elements.add(element);
        return this;
    }

    public Set build() {
        return FrozenSet.copyOf(elements);
    }
}
