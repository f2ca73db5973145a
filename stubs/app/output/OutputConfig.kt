// Stand-in for a CameraX output configuration as a type.
package app.output

class OutputConfig
