// Stand-in for in_app_purchase_android pigeon: InAppPurchaseCallbackApi (its messenger) and its message codec, which
// writes the pigeon classes as tagged lists (129 details, 130 product, 131 product type).
package billing

import io.ExposedByteStream
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import java.nio.ByteBuffer

class PurchaseChannel(@JvmField val messenger: BinaryMessenger) {
    companion object {
        @JvmField val codec: Lazy<MessageCodec<Any?>> = lazy { PurchaseCodec() }
    }

    private class PurchaseCodec : StandardMessageCodec(), MessageCodec<Any?> {
        override fun writeValue(stream: ExposedByteStream, value: Any?) {
            when (value) {
                is PurchaseRequest -> write(stream, 129, listOf(value.originalExternalTransactionId, value.externalTransactionToken, value.products))
                is PurchaseProduct -> write(stream, 130, listOf(value.id, value.offerToken, value.type))
                is ProductType -> write(stream, 131, value.ordinal)
                else -> super.writeValue(stream, value)
            }
        }

        private fun write(stream: ExposedByteStream, type: Int, value: Any) {
            stream.write(type)
            super.writeValue(stream, value)
        }

        @Suppress("UNCHECKED_CAST")
        override fun readValue(buffer: ByteBuffer): Any? {
            val type = buffer.get(buffer.position()).toInt() and 0xFF
            if (type < 129) return super.readValue(buffer)
            buffer.get()
            val value = readValue(buffer)
            return when (type) {
                129 -> (value as List<Any?>).let { PurchaseRequest(it[0] as String?, it[1] as String, it[2] as List<PurchaseProduct>) }
                130 -> (value as List<Any?>).let { PurchaseProduct(it[0] as String, it[1] as String?, it[2] as ProductType) }
                else -> ProductType.entries[value as Int]
            }
        }
    }
}
