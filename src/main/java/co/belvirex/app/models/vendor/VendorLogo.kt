package co.belvirex.app.models.vendor

import com.google.gson.annotations.SerializedName

/**
 * A vendor's logo for the product cards of some screens, placed at one side of the card (start when unset).
 */
data class VendorLogo(
    @SerializedName("vendor") val vendor: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("url") val url: String? = null,
    @SerializedName("alignment") val alignment: VendorLogoAlignment? = null,
    @SerializedName("locations") val locations: List<VendorLogoLocation>? = null
)

enum class VendorLogoAlignment { START, CENTER, END }
