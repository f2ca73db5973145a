package records

/** The crash-record store under the name MainActivity uses. */
typealias RecordStore = crashlogs.CrashLogStore
