/*
 * Holds the state of one checkout session: its options, channel, pending Flutter result, messenger
 * and lifecycle flags.
 */
package app.checkout

import android.os.Messenger
import io.flutter.plugin.common.MethodChannel
import java.util.LinkedHashMap
import java.util.UUID

class CheckoutSession(
    val owner: Any,
    val startTime: Long,
    @JvmField val options: LinkedHashMap<String, Any?>,
    var browserChannel: MethodChannel,
    var result: MethodChannel.Result?,
) {
    @JvmField var messenger: Messenger? = null
    var handler: CheckoutDeathWatcher? = null
    var checkoutTag: String? = null
    var closing = false
    var request: Any? = null
    var qaReport: String? = null

    @JvmField var completed = false
    @JvmField var cancelled = false

    /**
     * UUID.toString gives lowercase hex, so removing the dashes leaves exactly 32 characters in
     * [a-f0-9], which is the form IsolatedProfileCleaner's pattern matches.
     */
    @JvmField val sessionName =
        "rf_checkout_" +
            UUID.randomUUID()
                .toString()
                .replace(
                    "-",
                    "",
                )
}
