package nativeplayer

import android.util.Log
import io.flutter.embedding.engine.systemchannels.RestorationChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Method channel result shared by three callers, selected by [kind]:
 * 0 stores the result and releases a latch, 1 handles the reply to restoration data sent to the
 * framework, any other value encodes the reply for a binary reply.
 */
class ChannelResultAdapter : MethodChannel.Result {
    val kind: Int
    val target: Any?
    val extra: Any?

    constructor(kind: Int, target: Any?, extra: Any?) {
        this.kind = kind
        this.target = target
        this.extra = extra
    }

    /**
     * Kind 0 waiter: every outcome counts the latch down, so a waiter never blocks on error.
     */
    constructor(resultRef: Ref.ObjectRef<Any?>, latch: CountDownLatch) {
        kind = 0
        extra = resultRef
        target = latch
    }

    private fun noOp() {}

    override fun error(
        errorCode: String,
        errorMessage: String?,
        errorDetails: Any?,
    ) {
        when (kind) {
            // On error the latch is released with resultRef left unset.
            0 -> (target as CountDownLatch).countDown()
            1 -> Log.e(
                "RestorationChannel",
                "Error " + errorCode + " while sending restoration data to framework: " + errorMessage,
            )
            else -> (extra as BinaryMessenger.BinaryReply).reply(
                (target as MethodChannel.IncomingMethodCallHandler).channel.codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails),
            )
        }
    }

    override fun notImplemented() {
        when (kind) {
            0 -> (target as CountDownLatch).countDown()
            1 -> {}
            else -> (extra as BinaryMessenger.BinaryReply).reply(null)
        }
    }

    override fun success(result: Any?) {
        when (kind) {
            0 -> {
                (extra as Ref.ObjectRef<Any?>).element = result
                (target as CountDownLatch).countDown()
            }
            // Kind 1 stores extra into target.restorationData and ignores result.
            1 -> (target as RestorationChannel).restorationData = extra as ByteArray?
            else -> (extra as BinaryMessenger.BinaryReply).reply((target as MethodChannel.IncomingMethodCallHandler).channel.codec.encodeSuccessEnvelope(result))
        }
    }
}
