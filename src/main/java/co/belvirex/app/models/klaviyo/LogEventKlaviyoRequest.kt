package co.belvirex.app.models.klaviyo

import com.google.gson.annotations.SerializedName

/**
 * One event for Klaviyo's Track API.
 */
data class LogEventKlaviyoRequest(
    @SerializedName("token") val token: String,
    @SerializedName("event") val event: String,
    @SerializedName("customer_properties") val customerProperties: CustomerProperties?,
    @SerializedName("properties") val properties: Map<String, String>?
)
