// Stand-in for kotlin-stdlib EnumEntriesList (obfuscated): a read-only list view of an enum's constants.
package wd;

import app.enums.EntryList;
import java.util.AbstractList;

public final class b_2 extends AbstractList<Enum<?>> implements EntryList<Enum<?>> {
    private final Enum<?>[] entries;

    public b_2(Enum<?>[] entries) {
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
