// Stand-in for Play Billing: UserChoiceDetails.Product.
package products

class ChoiceProduct(@JvmField val id: String, @JvmField val type: String?, @JvmField val offerToken: String?)
