// Stand-in for media3 BasePlayer.
package media3.common

abstract class BasePlayer : Player
