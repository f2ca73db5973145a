// Stand-in for camera-pipe-integration CaptureEvents.
package control

class CaptureEvents
