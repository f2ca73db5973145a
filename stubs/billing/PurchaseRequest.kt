// Stand-in for in_app_purchase_android pigeon: PlatformUserChoiceDetails.
package billing

data class PurchaseRequest(
    @JvmField val originalExternalTransactionId: String?,
    @JvmField val externalTransactionToken: String,
    @JvmField val products: List<PurchaseProduct>,
)
