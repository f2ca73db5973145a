// Stand-in for media3 MediaItem.LiveConfiguration.Builder (obfuscated).
package f3

class t_2
