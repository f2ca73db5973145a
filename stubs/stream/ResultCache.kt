// Stand-in for camera-pipe GraphState3A: the last 3A values sent.
package stream

class ResultCache
