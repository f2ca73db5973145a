// Stand-in for a register-receiver helper: registers for broadcasts, exported as system broadcasts need
package com.ryanheise.audio_session

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Handler

object ReceiverCompat {
    @JvmStatic
    fun registerExported(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, scheduler: Any?) {
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, null, scheduler as Handler?, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter, null, scheduler as Handler?)
        }
    }
}
