// Stand-in for WorkManager WorkDatabase (RoomDatabase): mCallbacks holds its open callbacks.
package androidx.work.impl;

import java.util.List;

public class WorkDatabase {
    /** Callbacks run when the database is created or opened (RoomDatabase.mCallbacks). */
    public List<Object> mCallbacks;
}
