// Stand-in for in_app_purchase_android pigeon: PlatformProductType.
package billing

enum class ProductType { INAPP, SUBS }
