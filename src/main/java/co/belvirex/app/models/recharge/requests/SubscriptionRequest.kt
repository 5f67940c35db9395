package co.belvirex.app.models.recharge.requests

import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit

import com.google.gson.annotations.SerializedName

/**
 * The subscription fields to change; Gson leaves out the null ones.
 */
data class SubscriptionRequest(
    @SerializedName("order_interval_frequency") val orderIntervalFrequency: Int? = null,
    @SerializedName("order_interval_unit") val orderIntervalType: RechargeOrderIntervalUnit? = null,
    @SerializedName("charge_interval_frequency") val chargeIntervalFrequency: Int? = null,
    val quantity: Int? = null,
    @SerializedName("address_id") val addressId: Int? = null,
    @SerializedName("cancellation_reason") val cancellationReason: String? = null
)
