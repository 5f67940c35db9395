package co.belvirex.app.models.klaviyo

import com.google.gson.annotations.SerializedName

/**
 * The customer of a Klaviyo event.
 */
data class CustomerProperties(@SerializedName("\$email") val email: String)
