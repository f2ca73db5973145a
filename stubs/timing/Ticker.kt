// Stand-in for camera-pipe-integration TimeSource.
package timing

class Ticker {
  fun now(): Long = System.nanoTime()
}
