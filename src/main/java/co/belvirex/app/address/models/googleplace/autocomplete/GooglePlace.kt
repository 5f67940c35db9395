package co.belvirex.app.address.models.googleplace.autocomplete

import com.google.gson.annotations.SerializedName

/**
 * One Google Places Autocomplete prediction.
 */
data class GooglePlace(
    @SerializedName("place_id") val placeId: String? = null,
    val description: String? = null,
    @SerializedName("structured_formatting") val address: GooglePlaceAddress? = null
)

/**
 * Main text (street) and secondary text (city, region, country) of a prediction.
 */
data class GooglePlaceAddress(
    @SerializedName("main_text") val main: String? = null,
    @SerializedName("secondary_text") val secondary: String? = null
)

/**
 * Answer of the autocomplete call.
 */
data class GooglePlacesResponse(val predictions: List<GooglePlace>? = null, val status: String? = null)
