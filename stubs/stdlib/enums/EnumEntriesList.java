// Stand-in for kotlin-stdlib EnumEntriesList (internal in the stdlib): a read-only list view of an enum's constants.
package stdlib.enums;

import app.enums.EntryList;
import java.util.AbstractList;

public final class EnumEntriesList extends AbstractList<Enum<?>> implements EntryList<Enum<?>> {
    private final Enum<?>[] entries;

    public EnumEntriesList(Enum<?>[] entries) {
        this.entries = entries;
    }

    @Override
    public int size() {
        return entries.length;
    }

    @Override
    public Enum<?> get(int index) {
        return entries[index];
    }
}
