// Stand-in for media3 MediaItem.ClippingProperties (obfuscated).
package s2

class t_2(builder: b4.u_2)
