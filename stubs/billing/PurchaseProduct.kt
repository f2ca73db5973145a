// Stand-in for in_app_purchase_android pigeon: PlatformUserChoiceProduct.
package billing

data class PurchaseProduct(@JvmField val id: String, @JvmField val offerToken: String?, @JvmField val type: ProductType)
