// Stand-in for camera-pipe-integration DisplayInfoManager.
package usecase

import android.content.Context

class DisplayInfo(val context: Context)
