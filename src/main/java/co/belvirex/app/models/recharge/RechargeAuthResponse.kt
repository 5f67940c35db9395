package co.belvirex.app.models.recharge

import com.google.gson.annotations.SerializedName

/**
 * Answer of the customer call: the Recharge token, or the text "Not a ReCharge Customer".
 */
data class RechargeAuthResponse(@SerializedName("result") val authToken: String? = null)
