// Stand-in for camera-pipe-integration UsageTracker.
package control

class UsageTracker
