// Stand-in for CameraX ImageReaderProxy as seen by an image counter.
package cameraimpl

interface ImageSource
