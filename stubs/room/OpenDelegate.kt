// Stand-in for the Room open delegate generated for WorkManager's WorkDatabase: creates and validates its tables.
package room

import sqlite.SqlDatabase

class OpenDelegate {
  /** The database this delegate serves. */
  @JvmField var owner: Any? = null

  class ValidationResult(@JvmField val isValid: Boolean, @JvmField val expectedFoundMsg: String?)

  private class Table(val name: String, val columns: List<String>, val primaryKey: List<String>, val workSpecColumn: String?) {
    /** One line per column: name, type, not-null flag and position in the primary key (0 when not in it). */
    fun expected(): List<String> = columns.map {
      val name = it.substringBefore(' ')
      "$name ${it.split(' ')[1]} ${it.contains("NOT NULL")} ${primaryKey.indexOf(name) + 1}"
    }.sorted()

    fun createSql(): String {
      val parts = ArrayList<String>()
      columns.mapTo(parts) { "`${it.substringBefore(' ')}` ${it.substringAfter(' ')}" }
      parts.add("PRIMARY KEY(" + primaryKey.joinToString(", ") { "`$it`" } + ")")
      if (workSpecColumn != null) {
        parts.add("FOREIGN KEY(`$workSpecColumn`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE")
      }
      if (name == "Dependency") {
        parts.add("FOREIGN KEY(`prerequisite_id`) REFERENCES `WorkSpec`(`id`) ON UPDATE CASCADE ON DELETE CASCADE")
      }
      return "CREATE TABLE IF NOT EXISTS `$name` (" + parts.joinToString(", ") + ")"
    }
  }

  companion object {
    private val LONG_COLUMNS = listOf(
      "initial_delay", "interval_duration", "flex_duration", "run_attempt_count", "backoff_policy", "backoff_delay_duration",
      "last_enqueue_time", "minimum_retention_duration", "schedule_requested_at", "run_in_foreground", "out_of_quota_policy",
      "period_count", "generation", "required_network_type", "requires_charging", "requires_device_idle",
      "requires_battery_not_low", "requires_storage_not_low", "trigger_content_update_delay", "trigger_max_content_delay",
    )

    private val TABLES = listOf(
      Table(
        "WorkSpec",
        listOf(
          "id TEXT NOT NULL", "state INTEGER NOT NULL", "worker_class_name TEXT NOT NULL", "input_merger_class_name TEXT NOT NULL",
          "input BLOB NOT NULL", "output BLOB NOT NULL",
        ) + LONG_COLUMNS.map { "$it INTEGER NOT NULL" } + "content_uri_triggers BLOB NOT NULL",
        listOf("id"), null,
      ),
      Table("Dependency", listOf("work_spec_id TEXT NOT NULL", "prerequisite_id TEXT NOT NULL"), listOf("work_spec_id", "prerequisite_id"), "work_spec_id"),
      Table("WorkTag", listOf("tag TEXT NOT NULL", "work_spec_id TEXT NOT NULL"), listOf("tag", "work_spec_id"), "work_spec_id"),
      Table(
        "SystemIdInfo", listOf("work_spec_id TEXT NOT NULL", "generation INTEGER NOT NULL", "system_id INTEGER NOT NULL"),
        listOf("work_spec_id", "generation"), "work_spec_id",
      ),
      Table("WorkName", listOf("name TEXT NOT NULL", "work_spec_id TEXT NOT NULL"), listOf("name", "work_spec_id"), "work_spec_id"),
      Table("WorkProgress", listOf("work_spec_id TEXT NOT NULL", "progress BLOB NOT NULL"), listOf("work_spec_id"), "work_spec_id"),
      Table("Preference", listOf("key TEXT NOT NULL", "long_value INTEGER"), listOf("key"), null),
    )

    @JvmStatic
    fun createAllTables(db: SqlDatabase) {
      // Only these tables are created here; Room's generated delegate also creates the indices and
      // room_master_table with its identity hash.
      for (table in TABLES) {
        db.execSQL(table.createSql())
      }
    }

    /** Compares each table's columns with the expected ones; the first mismatch is reported. */
    @JvmStatic
    fun validateSchema(db: SqlDatabase): ValidationResult {
      // Only columns are checked in this stub; Room's TableInfo also compares foreign keys and
      // indices, so a table lacking them still passes here.
      for (table in TABLES) {
        val found = ArrayList<String>()
        db.query("PRAGMA table_info(`${table.name}`)").use { cursor ->
          while (cursor.moveToNext()) {
            val notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) != 0
            found.add(
              cursor.getString(cursor.getColumnIndexOrThrow("name")) + " " + cursor.getString(cursor.getColumnIndexOrThrow("type")) +
                " " + notNull + " " + cursor.getInt(cursor.getColumnIndexOrThrow("pk"))
            )
          }
        }
        found.sort()
        val expected = table.expected()
        // Types are compared as raw declared strings, unlike Room's TableInfo, which compares
        // column affinity, so "INT" and "INTEGER" differ here.
        if (found != expected) {
          return ValidationResult(false, "${table.name}.\n Expected:\n$expected\n Found:\n$found")
        }
      }
      return ValidationResult(true, null)
    }
  }
}
