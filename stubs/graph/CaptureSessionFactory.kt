// Stand-in for camera-pipe CaptureSessionFactory: creates capture sessions for a graph.
package graph

interface CaptureSessionFactory
