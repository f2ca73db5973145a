// Stand-in for camera-pipe-integration's capture session tracker.
package tracking

class SessionTracker
