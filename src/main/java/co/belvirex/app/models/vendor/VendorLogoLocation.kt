package co.belvirex.app.models.vendor

/**
 * Screen where a vendor logo is shown.
 */
enum class VendorLogoLocation {
    COLLECTION
}
