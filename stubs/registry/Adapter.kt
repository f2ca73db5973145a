// Stand-in for CameraX Quirk: marker of one device or camera workaround.
package registry

interface Adapter
