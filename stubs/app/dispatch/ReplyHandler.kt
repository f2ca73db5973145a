// Stand-in for in_app_purchase_android: the callback wrapper a Flutter API call reports its result to (kind 3).
package app.dispatch

import common.ListHolder

class ReplyHandler(@JvmField val kind: Int, private val callback: ListHolder) {
    fun invoke(result: Result<Unit>) = callback.invoke(result)
}
