// Stand-in for Room Migration: moves a database from one version to another.
package migration

import sqlite.SqlDatabase

abstract class SchemaMigration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {
  abstract fun migrate(db: SqlDatabase)
}
