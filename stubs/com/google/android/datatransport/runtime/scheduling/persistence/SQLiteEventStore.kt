// Stand-in for datatransport SQLiteEventStore: events, their metadata and dropped-event counts in SQLite.
package com.google.android.datatransport.runtime.scheduling.persistence

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.firebase.transport.LogEventDroppedReason
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard

class SQLiteEventStore(context: Context, name: String?, @JvmField val config: EventStoreConfig) : EventStore, ClientHealthMetricsStore, SynchronizationGuard {
    // Stand-in for datatransport SQLiteEventStore.Function: one step run against the database.
    fun interface Function {
        fun apply(o: Any?): Any?
    }

    // Stand-in for datatransport SQLiteEventStore.Metadata: one metadata name and value of an event.
    data class Metadata(@JvmField val key: String, @JvmField val value: String)

    private val helper = object : SQLiteOpenHelper(context, name, null, 1) {
        override fun onConfigure(db: SQLiteDatabase) {
            db.setForeignKeyConstraintsEnabled(true)
        }

        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, " +
                    "priority INTEGER NOT NULL, next_request_ms INTEGER NOT NULL DEFAULT 0, extras BLOB)"
            )
            db.execSQL(
                "CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, " +
                    "transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL, uptime_ms INTEGER NOT NULL, " +
                    "payload BLOB NOT NULL, code INTEGER, num_attempts INTEGER NOT NULL DEFAULT 0, " +
                    "FOREIGN KEY (context_id) REFERENCES transport_contexts(_id) ON DELETE CASCADE)"
            )
            db.execSQL(
                "CREATE TABLE event_metadata (_id INTEGER PRIMARY KEY, event_id INTEGER NOT NULL, " +
                    "name TEXT NOT NULL, value TEXT NOT NULL, " +
                    "FOREIGN KEY (event_id) REFERENCES events(_id) ON DELETE CASCADE)"
            )
            db.execSQL(
                "CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, " +
                    "events_dropped_count BIGINT NOT NULL, PRIMARY KEY(log_source, reason))"
            )
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
    }

    /** The database. */
    fun getDb(): SQLiteDatabase = helper.writableDatabase

    /** Runs a critical section inside one transaction (SynchronizationGuard.runCriticalSection). */
    fun runCriticalSection(section: SynchronizationGuard.CriticalSection): Any? {
        val db = getDb()
        db.beginTransaction()
        try {
            val result = section.execute()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }

    /** Adds count to the events of logSource dropped for reason. */
    fun recordLogEventDropped(count: Long, reason: LogEventDroppedReason, logSource: String) {
        val db = getDb()
        val args = arrayOf(logSource, reason.number.toString())
        val updated = db.compileStatement(
            "UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?"
        ).run {
            bindLong(1, count)
            bindString(2, args[0])
            bindString(3, args[1])
            executeUpdateDelete()
        }
        if (updated == 0) {
            val row = ContentValues()
            row.put("log_source", logSource)
            row.put("reason", reason.number)
            row.put("events_dropped_count", count)
            db.insert("log_event_dropped", null, row)
        }
    }

    /** Up to limit events of one transport context, oldest first. */
    fun loadEvents(db: SQLiteDatabase, context: TransportContext, limit: Int): MutableList<Any?> {
        val events = ArrayList<Any?>()
        val extras = context.extras
        val selection = "backend_name = ? AND priority = ? AND " + if (extras == null) "extras IS NULL" else "hex(extras) = ?"
        val args = listOfNotNull(context.backendName, context.priority.ordinal.toString(), extras?.joinToString("") { "%02X".format(it) })
        val contextId = db.query("transport_contexts", arrayOf("_id"), selection, args.toTypedArray(), null, null, null)
            .use { if (it.moveToNext()) it.getLong(0) else return events }
        db.query(
            "events",
            arrayOf("_id", "transport_name", "timestamp_ms", "uptime_ms", "payload", "code"),
            "context_id = ?",
            arrayOf(contextId.toString()),
            null, null, "_id", limit.toString()
        ).use { cursor ->
            while (cursor.moveToNext()) {
                val code = if (cursor.isNull(5)) null else cursor.getInt(5)
                val event = com.google.android.datatransport.runtime.EventInternal(
                    cursor.getString(1), code, cursor.getBlob(4), cursor.getLong(2), cursor.getLong(3), emptyMap()
                )
                events.add(PersistedEvent(cursor.getLong(0), context, event))
            }
        }
        return events
    }

    companion object {
        /** "(id1,id2,…)" of the given persisted events. */
        @JvmStatic
        fun toIdList(events: Iterable<*>): String = events.joinToString(",", "(", ")") { (it as PersistedEvent).id.toString() }
    }
}
