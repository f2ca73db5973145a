/*
 * Five outcomes of a checkout task; ENTRIES holds the constants gathered through EnumEntryHelper.
 */
package app.checkout;

import app.codec.EnumEntryHelper;
import app.enums.EntryList;

public enum TaskState {
    DONE,
    UNSUPPORTED,
    FAILED,
    CANCELLED,
    DETACHED;

    private static final EntryList ENTRIES = EnumEntryHelper.entriesOf(values());

    TaskState() {
    }
}
