// Stand-in for Guava ImmutableSet: an unmodifiable copy of a set that keeps its order.
package collect;

import com.google.common.collect.ImmutableSet;
import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

public final class FrozenSet extends AbstractSet<Object> {
    private final ImmutableSet<Object> elements;

    private FrozenSet(ImmutableSet<Object> elements) {
        this.elements = elements;
    }

    public static FrozenSet copyOf(Set<?> set) {
        return set instanceof FrozenSet ? (FrozenSet) set : new FrozenSet(ImmutableSet.copyOf(set));
    }

    public Iterator<Object> unmodifiableIterator() {
        return elements.iterator();
    }

    @Override
    public Iterator<Object> iterator() {
        return elements.iterator();
    }

    @Override
    public int size() {
        return elements.size();
    }
}
