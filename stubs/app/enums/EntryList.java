// Stand-in for kotlin-stdlib EnumEntries: the immutable list of an enum's constants.
package app.enums;

import java.util.List;

public interface EntryList<E> extends List<E> {
}
