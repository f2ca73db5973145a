// Stand-in for WorkManager's generated WorkDatabase_Impl: mDatabase the open database, invalidationTracker its invalidation tracker.
package androidx.work.impl;

import room.InvalidationTracker;
import sqlite.SqlDatabase;

public class WorkDatabase_Impl extends WorkDatabase {
    public SqlDatabase mDatabase;
    public final InvalidationTracker invalidationTracker =
            new InvalidationTracker("Dependency", "WorkSpec", "WorkTag", "SystemIdInfo", "WorkName", "WorkProgress", "Preference");
}
