package co.belvirex.app.models.ugc

import com.google.gson.annotations.SerializedName

/**
 * A product tagged in a UGC image; productId is the raw Shopify id.
 */
data class UGCProduct(
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("name") val name: String? = null
)
