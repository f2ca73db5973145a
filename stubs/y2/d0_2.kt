// Stand-in for media3 TransferListener (obfuscated): type only.
package y2

interface d0_2
