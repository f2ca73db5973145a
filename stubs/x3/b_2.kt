// Stand-in for media3 Allocator (obfuscated): type only.
package x3

interface b_2
