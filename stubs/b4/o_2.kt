// Stand-in for media3 DefaultExtractorsFactory (obfuscated): the stand-in player extracts nothing.
package b4

open class o_2
