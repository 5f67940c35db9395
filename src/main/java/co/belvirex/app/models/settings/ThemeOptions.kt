package co.belvirex.app.models.settings

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Theme switches of the merchant app. A missing switch is null and counts as off.
 */
data class ThemeOptions(
    @Expose
    @SerializedName("isVendorEnabled")
    val isVendorEnabled: Boolean? = null,
    /**
     * Images asked per product; null means 100, and Shopify rejects more than 250.
     */
    @Expose
    @SerializedName("maximumProductImages")
    val maximumProductImages: Int? = null,
    @Expose
    @SerializedName("manageSubscriptionOnWeb")
    val manageSubscriptionOnWeb: Boolean? = null
)
