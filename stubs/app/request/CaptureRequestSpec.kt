// Stand-in for a CameraX capture request as a type.
package app.request

class CaptureRequestSpec
