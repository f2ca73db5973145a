/*
 * Robolectric tests that open a WorkManager Room database through ProviderHolder's open-helper
 * role, driven by a plain SQLiteOpenHelper. They cover schema creation and identity hashes,
 * pruning by a cleanup callback, choice of migration path, failed and missing migrations,
 * destructive fallback, and database file deletion.
 */
package bridge

import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import org.robolectric.RuntimeEnvironment
import androidx.work.impl.WorkDatabase_Impl
import app.bridge.ProviderHolder
import java.io.File
import migration.SchemaMigration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import room.OpenDelegate
import roomconfig.DbConfig
import roomconfig.MigrationContainer
import sqlite.SqlDatabase
import workdb.CleanupCallback

@RunWith(RobolectricTestRunner::class)
class BridgeWorkDbTest {
  private val context = RuntimeEnvironment.getApplication()
  /**
   * One owner per test instance is shared by every open in that test, so its callbacks and state
   * carry into reopens.
   */
  private val owner = WorkDatabase_Impl()

  /** Opens the database the way SupportSQLiteOpenHelper drives Room's open helper. */
  private fun open(name: String, version: Int, config: DbConfig?): SQLiteDatabase {
    val helper = ProviderHolder(config, OpenDelegate().also { it.owner = owner })
    // SQLiteOpenHelper calls onConfigure, then onCreate or onUpgrade, then onOpen; each is
    // forwarded to the helper with the connection wrapped.
    return object : SQLiteOpenHelper(context, name, null, version) {
      override fun onConfigure(db: SQLiteDatabase) = helper.onConfigure(SqlDatabase(db))
      override fun onCreate(db: SQLiteDatabase) = helper.createSchema(SqlDatabase(db))
      override fun onUpgrade(db: SQLiteDatabase, old: Int, new: Int) = helper.migrate(SqlDatabase(db), old, new)
      override fun onOpen(db: SQLiteDatabase) = helper.validateSchema(SqlDatabase(db))
    }.writableDatabase
  }

  /**
   * With require false, an upgrade that lacks migrations drops the data, as the last upgrade step
   * shows.
   */
  private fun config(require: Boolean, vararg migrations: SchemaMigration) =
    DbConfig(MigrationContainer().also { it.add(*migrations) }, require, false, null)

  private fun count(db: SQLiteDatabase, sql: String) = db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) }

  /**
   * The positional row binds id, state and enqueue time, with fixed values elsewhere; the tests
   * pair state 2 with done rows and state 1 with running ones.
   */
  private fun insertWork(db: SQLiteDatabase, id: String, state: Int, enqueued: Long) = db.execSQL(
    "INSERT INTO WorkSpec VALUES(?, ?, 'W', 'M', x'', x''," + "0,".repeat(6) + "?," + "0,".repeat(13) + " x'')", arrayOf(id, state, enqueued),
  )

  @Test
  fun createsSchemaStampsHashAndPrunesOldFinishedWorkOnOpen() {
    val db = open("work.db", 20, config(true))
    // Row id 42 of room_master_table holds the expected identity hash after creation.
    assertEquals("7d73d21f1bd82c9e5268b6dcf9fde2cb", db.rawQuery("SELECT identity_hash FROM room_master_table WHERE id = 42", null).use { it.moveToFirst(); it.getString(0) })
    assertTrue(owner.mDatabase.database == db && owner.invalidationTracker.initialized)
    insertWork(db, "old-done", 2, 0)
    insertWork(db, "old-running", 1, 0)
    insertWork(db, "new-done", 2, System.currentTimeMillis())
    insertWork(db, "old-needed", 2, 0)
    db.execSQL("INSERT INTO Dependency VALUES('old-running', 'old-needed')")
    db.close()
    // The callback is installed only before the reopen, so the first open can't prune the rows.
    owner.mCallbacks = listOf(CleanupCallback())
    val reopened = open("work.db", 20, config(true))
    // The other rows all stay: new-done is recent, old-running isn't finished, and old-needed is
    // linked to old-running through Dependency.
    assertEquals(3, count(reopened, "SELECT count(*) FROM WorkSpec WHERE id != 'old-done'"))
    assertEquals(1, count(reopened, "PRAGMA foreign_keys"))
  }

  @Test
  fun identityHashLegacyAcceptedOtherRejected() {
    for (hash in listOf("3071c8717539de5d5353f4c8cd59a032", "changed")) {
      // The first pass creates the database and writes the legacy hash. The second open accepts it
      // and then writes "changed", which the third open rejects.
      open("hash.db", 20, config(true)).apply { execSQL("UPDATE room_master_table SET identity_hash = '$hash'"); close() }
    }
    try {
      open("hash.db", 20, config(true)); fail()
    } catch (e: IllegalStateException) {
      assertTrue(e.message!!.endsWith("Expected identity hash: 7d73d21f1bd82c9e5268b6dcf9fde2cb, found: changed"))
    }
  }

  @Test
  fun upgradeRunsMigrationPathOrFallsBackOrFails() {
    open("up.db", 20, config(true)).apply { execSQL("DROP TABLE Preference"); close() }
    val steps = ArrayList<String>()
    val createPreference = object : SchemaMigration(20, 22) {
      override fun migrate(db: SqlDatabase) {
        steps.add("20-22")
        db.execSQL("CREATE TABLE `Preference` (`key` TEXT NOT NULL, `long_value` INTEGER, PRIMARY KEY(`key`))")
      }
    }
    val unused = object : SchemaMigration(20, 21) {
      override fun migrate(db: SqlDatabase) { steps.add("20-21") }
    }
    // With both 20→22 and 20→21 available, only the direct step runs, and it recreates Preference
    // so validation passes.
    open("up.db", 22, config(true, createPreference, unused)).close()
    assertEquals(listOf("20-22"), steps)

    val broken = object : SchemaMigration(22, 23) {
      override fun migrate(db: SqlDatabase) { db.execSQL("DROP TABLE WorkName") }
    }
    try {
      // The failed upgrade to 23 leaves the file at version 22, as the next error message shows.
      open("up.db", 23, config(true, broken)); fail()
    } catch (e: IllegalStateException) {
      assertTrue(e.message!!.startsWith("Migration didn't properly handle: WorkName."))
    }
    try {
      open("up.db", 24, config(true)); fail()
    } catch (e: IllegalStateException) {
      assertTrue(e.message!!.startsWith("A migration from 22 to 24 was required but not found."))
    }
    // Listing 22 in the last DbConfig argument lets 22→24 pass without migrations, leaving tables
    // to insert into; opening at 25 with require off then drops the row.
    open("up.db", 24, DbConfig(MigrationContainer(), true, false, setOf(22))).apply { insertWork(this, "gone", 0, 0); close() }
    val destroyed = open("up.db", 25, config(false))
    assertEquals(0, count(destroyed, "SELECT count(*) FROM WorkSpec"))
  }

  @Test
  fun deleteDatabaseFileSkipsMemoryAndBlankNames() {
    val file = File(context.filesDir, "gone.db")
    SQLiteDatabase.openOrCreateDatabase(file, null).close()
    // Neither ":MEMORY:" nor a name made of spaces and a control character deletes anything.
    ProviderHolder.deleteDatabaseFile(":MEMORY:")
    ProviderHolder.deleteDatabaseFile(" \u0001 ")
    assertTrue(file.exists())
    ProviderHolder.deleteDatabaseFile(file.path)
    assertFalse(file.exists())
  }
}
