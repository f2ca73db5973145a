// Stand-in for WorkManager's generated WorkDatabase_Impl (R8 member names): a the open database, d its invalidation tracker.
package androidx.work.impl;

import room.InvalidationTracker;
import sqlite.SqlDatabase;

public class WorkDatabase_Impl extends WorkDatabase {
    public SqlDatabase a;
    public final InvalidationTracker d =
            new InvalidationTracker("Dependency", "WorkSpec", "WorkTag", "SystemIdInfo", "WorkName", "WorkProgress", "Preference");
}
