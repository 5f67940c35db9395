package co.belvirex.app.models.checkout

import com.google.gson.annotations.SerializedName

import java.util.Locale

/**
 * A shipping address (Recharge keys).
 */
data class CheckoutAddress(
    val id: Int? = null,
    @SerializedName("customer_id") val customerId: Int? = null,
    @SerializedName("presentment_currency") val presentmentCurrency: String? = null,
    @SerializedName("first_name") val firstName: String? = null,
    @SerializedName("last_name") val lastName: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val city: String? = null,
    val province: String? = null,
    val zip: String? = null,
    @SerializedName("country_code") val countryCode: String? = null,
    val phone: String? = null
) {
    /**
     * The name, then the address lines, one per line; blank parts are left out.
     */
    val addressWithName: String
        get() = listOf(
            listOf(firstName, lastName), listOf(address1), listOf(address2),
            listOf(city, province, zip), listOf(countryCode)
        ).map { it.filterNot { part -> part.isNullOrBlank() }.joinToString(" ") }
            .filter { it.isNotBlank() }.joinToString("\n")

    /**
     * The country code in upper case when it is a known ISO country, else null.
     */
    fun safeCountryCode(): String? =
        countryCode?.uppercase()?.takeIf { it in Locale.getISOCountries() }
}
