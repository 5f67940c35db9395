package co.belvirex.app.models.ugc

import com.google.gson.annotations.SerializedName

/**
 * A user-generated-content image of the Yotpo UGC album, with the products tagged in it.
 */
data class UGCImage(
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("tagged_products") val products: List<UGCProduct>? = null
)
