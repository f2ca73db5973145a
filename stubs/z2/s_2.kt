// Stand-in for media3 NoOpCacheEvictor under its obfuscated name.
package z2

typealias s_2 = androidx.media3.datasource.cache.NoOpCacheEvictor
