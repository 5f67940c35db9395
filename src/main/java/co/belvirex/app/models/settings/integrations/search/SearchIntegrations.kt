package co.belvirex.app.models.settings.integrations.search

import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.vendor.VendorLogo
import com.google.gson.annotations.SerializedName

/** The Culture Kings store's Algolia ("culture_kings_algolia"): application, search-only key and products index. */
class CultureKingsAlgoliaIntegration : Integration() {
    @SerializedName("appId") var appId: String? = null
    @SerializedName("apiKey") var apiKey: String? = null
    @SerializedName("indexName") var indexName: String? = null
}

/**
 * Customer wishlists ("wishlist"); multipleLists lets a customer keep several lists.
 */
class WishlistIntegration : Integration() {
    @SerializedName("multipleLists") var multipleLists: Boolean = false
}

/**
 * Search by photo ("photo_search").
 */
class PhotoSearchIntegration : Integration()

/**
 * Search by barcode ("barcode_scanner").
 */
class BarcodeScannerIntegration : Integration()

/**
 * Vendor logos on product cards ("vendor_logos").
 */
class VendorLogosIntegration : Integration() {
    @SerializedName("logos") var logos: List<VendorLogo> = listOf()
}
