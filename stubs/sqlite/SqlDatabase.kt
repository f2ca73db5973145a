// Stand-in for androidx.sqlite SupportSQLiteDatabase: the framework SQLiteDatabase behind Room's interface.
package sqlite

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteStatement
import sqlquery.SimpleQuery

class SqlDatabase(val database: SQLiteDatabase) {
  fun query(sql: String): Cursor = database.rawQuery(sql, null)

  fun query(query: SimpleQuery): Cursor = database.rawQuery(query.sql, query.args)

  fun execSQL(sql: String) = database.execSQL(sql)

  fun beginTransaction() = database.beginTransaction()

  fun setTransactionSuccessful() = database.setTransactionSuccessful()

  fun endTransaction() = database.endTransaction()

  fun compileStatement(sql: String): SQLiteStatement = database.compileStatement(sql)
}
