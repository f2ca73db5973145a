// Stand-in for media3 MediaItem.LiveConfiguration (obfuscated).
package s2

class u_2(builder: f3.t_2)
