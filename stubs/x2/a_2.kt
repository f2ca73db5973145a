// Stand-in for media3 StandaloneDatabaseProvider under its obfuscated name.
package x2

typealias a_2 = androidx.media3.database.StandaloneDatabaseProvider
