// Stand-in for camera-pipe-integration RequestListener.
package control

class RequestListener
