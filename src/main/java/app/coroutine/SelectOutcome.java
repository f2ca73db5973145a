/*
 * Four outcomes of a select attempt; ENTRIES holds the constants gathered through EnumEntryHelper.
 */
package app.coroutine;

import app.codec.EnumEntryHelper;
import app.enums.EntryList;

public enum SelectOutcome {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED;

    private static final EntryList ENTRIES = EnumEntryHelper.entriesOf(values());

    SelectOutcome() {
    }
}
