// Stand-in for media3 MediaItem.ClippingConfiguration.Builder (obfuscated).
package b4

class u_2
