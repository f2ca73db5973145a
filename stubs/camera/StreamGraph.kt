// Stand-in for camera-pipe StreamGraph: the streams a graph configures.
package camera

interface StreamGraph
