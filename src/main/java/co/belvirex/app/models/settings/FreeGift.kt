package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * A free gift of the cart: the first variant of the product with this raw id, free once the cart reaches threshold.
 */
data class FreeGift(
    @Expose @SerializedName("productId") val productId: String,
    @Expose @SerializedName("imageSrc") val imageSrc: String,
    @Expose @SerializedName("description") val description: String? = null,
    @Expose @SerializedName("threshold") val threshold: BigDecimal
)
