// Stand-in for camera-pipe CameraContext: the app context camera-pipe runs in.
package component

import android.content.Context

class CameraContext(val appContext: Context)
