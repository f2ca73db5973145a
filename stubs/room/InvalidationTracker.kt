// Stand-in for Room InvalidationTracker: marks observed tables as changed through temporary triggers.
package room

import android.database.sqlite.SQLiteStatement
import sqlite.SqlDatabase

class InvalidationTracker(private vararg val tableNames: String) {
  @JvmField val lock = Any()
  @JvmField var initialized = false
  @JvmField var cleanupStatement: SQLiteStatement? = null
  val observed: MutableSet<String> = LinkedHashSet()

  /** Adds triggers for observed tables and drops them for the others. */
  fun syncTriggers(db: SqlDatabase) {
    db.beginTransaction()
    try {
      // Every table is re-synced on each call, unlike Room, which only touches tables whose
      // observed state changed.
      for ((id, table) in tableNames.withIndex()) {
        for (op in arrayOf("INSERT", "UPDATE", "DELETE")) {
          val trigger = "`room_table_modification_trigger_${table}_$op`"
          if (table in observed) {
            db.execSQL("INSERT OR IGNORE INTO room_table_modification_log VALUES($id, 0)")
            db.execSQL(
              "CREATE TEMP TRIGGER IF NOT EXISTS $trigger AFTER $op ON `$table` BEGIN UPDATE room_table_modification_log " +
                "SET invalidated = 1 WHERE table_id = $id AND invalidated = 0; END"
            )
          } else {
            db.execSQL("DROP TRIGGER IF EXISTS $trigger")
          }
        }
      }
      db.setTransactionSuccessful()
    } finally {
      db.endTransaction()
    }
  }
}
