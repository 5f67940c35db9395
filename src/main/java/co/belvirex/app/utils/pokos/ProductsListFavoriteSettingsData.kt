package co.belvirex.app.utils.pokos

/**
 * Whether the grid shows hearts, and whether a tap on one must ask to sign in.
 */
data class ProductsListFavoriteSettingsData(
    val isWishlistEnabled: Boolean,
    val userTokenIsExpired: Boolean
)
