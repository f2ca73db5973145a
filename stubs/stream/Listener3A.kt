// Stand-in for camera-pipe Listener3A: request listener of the 3A state machine.
package stream

class Listener3A
