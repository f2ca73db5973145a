// Stand-in for media3 Timeline (obfuscated): type only.
package s2

open class r0_2
