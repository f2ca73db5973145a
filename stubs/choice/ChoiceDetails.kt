// Stand-in for Play Billing: UserChoiceDetails, the user's alternative-billing choice read from its JSON.
package choice

import org.json.JSONObject
import products.ChoiceProduct

class ChoiceDetails(originalJson: String) {
    @JvmField val json = JSONObject(originalJson)
    @JvmField val products = ArrayList<ChoiceProduct>()

    init {
        val items = json.optJSONArray("products")
        for (i in 0 until (items?.length() ?: 0)) {
            val item = items!!.getJSONObject(i)
            products.add(ChoiceProduct(item.optString("id"), item.optString("type"), item.optString("offerToken").ifEmpty { null }))
        }
    }
}
