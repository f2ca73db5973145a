// Stand-in for WorkManager NetworkMeteredController.
package a7

import b7.NetworkState
import d7.o_2
import u6.q_2

class f_2(tracker: b7.f_2<*>) : e_2(tracker) {
    override fun b(workSpec: o_2): Boolean = workSpec.j_2?.a == q_2.METERED

    override fun c(value: Any?): Boolean {
        val state = value as NetworkState
        return !state.isConnected || !state.isMetered
    }
}
