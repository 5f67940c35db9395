/*
 * Holds the Recharge integration settings, read from the checkout_platform JSON key.
 */
package co.belvirex.app.models.recharge

import co.belvirex.app.models.settings.integrations.Integration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RechargeIntegration(
    @Expose
    @SerializedName("checkout_platform")
    val checkoutPlatform: CheckoutPlatform? = null
) : Integration() {

    /**
     * Gson matches the JSON strings "recharge" and "shopify" to these constants. Any other string
     * leaves checkoutPlatform null, and rechargePlatform then reads it as RECHARGE.
     */
    enum class CheckoutPlatform {
        @Expose
        @SerializedName("recharge")
        RECHARGE,
        @Expose
        @SerializedName("shopify")
        SHOPIFY
    }

    /**
     *  If there is a null value, Recharge platform as default value
     */
    val rechargePlatform: CheckoutPlatform get() = checkoutPlatform ?: CheckoutPlatform.RECHARGE
}
