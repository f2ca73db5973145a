// Stand-in for the CameraX output a frame is rendered into, as a type.
package app.gl

class OutputTarget
