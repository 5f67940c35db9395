/*
 * Request body naming a Recharge charge and subscription under snake_case keys.
 */
package co.belvirex.app.models.recharge.requests

import com.google.gson.annotations.SerializedName

data class UpdateChargeRequest(
    @SerializedName("charge_id") val chargeId: Int,
    @SerializedName("subscription_id") val subscriptionId: Int
)
