// Stand-in for camera-pipe FrameCaptureQueue: frames waiting to be captured.
package frames

class FrameCaptureQueue
