// Stand-in for Room MigrationContainer: migrations by start version, then end version.
package roomconfig

import java.util.TreeMap
import migration.SchemaMigration

class MigrationContainer {
  val migrations: MutableMap<Int, TreeMap<Int, SchemaMigration>> = HashMap()

  fun add(vararg added: SchemaMigration) {
    for (migration in added) {
      // A second migration for the same versions replaces the first silently; Room logs a warning.
      migrations.getOrPut(migration.startVersion) { TreeMap() }[migration.endVersion] = migration
    }
  }
}
