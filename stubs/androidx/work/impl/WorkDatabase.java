// Stand-in for WorkManager WorkDatabase (RoomDatabase, R8 member names): f holds its open callbacks.
package androidx.work.impl;

import java.util.List;

public class WorkDatabase {
    /** Callbacks run when the database is created or opened (RoomDatabase.mCallbacks). */
    public List<Object> f;
}
