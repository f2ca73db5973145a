// Stand-in for media3 TrackSelectionOverride (obfuscated).
package s2

class t0_2(@JvmField val a: s0_2, @JvmField val b: collect.FixedList)
