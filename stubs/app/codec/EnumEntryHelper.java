// Stand-in for kotlin-stdlib enumEntries under a Java-facing name: the existing app.codec enumEntries.
package app.codec;

import app.enums.EntryList;

public final class EnumEntryHelper {
    public static EntryList entriesOf(Enum<?>[] entries) {
        return EnumEntriesKtKt.enumEntries(entries);
    }
}
