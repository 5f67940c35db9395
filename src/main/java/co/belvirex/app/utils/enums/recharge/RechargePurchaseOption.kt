package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

/**
 * The purchase options a Recharge product offers (storefront_purchase_options).
 */
enum class RechargePurchaseOption {
    @SerializedName("subscription_only")
    SUBSCRIPTION_ONLY,
    @SerializedName("subscription_and_onetime")
    SUBSCRIPTION_AND_ONETIME,
    @SerializedName("onetime")
    ONETIME
}
