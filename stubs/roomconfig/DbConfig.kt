// Stand-in for Room DatabaseConfiguration: the migration settings a database was built with.
package roomconfig

class DbConfig(
  @JvmField val migrationContainer: MigrationContainer,
  @JvmField val requireMigration: Boolean,
  @JvmField val allowDestructiveDowngrade: Boolean,
  @JvmField val migrationNotRequiredFrom: Set<Int>?,
)
