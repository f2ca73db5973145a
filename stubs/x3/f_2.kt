// Stand-in for media3 DefaultAllocator (obfuscated): type only.
package x3

class f_2 : b_2
