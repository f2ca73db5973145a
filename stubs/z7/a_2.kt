// Stand-in for the datatransport Clock (kind 1 wall, kind 0 uptime) under its obfuscated name
package z7

typealias a_2 = clock.SystemTimeSource
