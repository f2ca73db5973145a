// Stand-in for camera-pipe Quirks (a dependency passed to the camera controller and session factories).
package graph

class Quirks
