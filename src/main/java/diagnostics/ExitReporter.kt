package diagnostics

import android.content.Context

/** The context whose process exits getRecentExits reports. */
class ExitReporter(val context: Context)
