package co.belvirex.datamodel.models.pokos

import com.belvirex.tracker.events.WishlistAddType
import com.shopify.buy3.Storefront

/**
 * What the add-to-wishlist picker adds, and where it was asked from.
 */
data class AddToWishlistParameter(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant?,
    val wishlistAddType: WishlistAddType,
    val collectionRawId: String?,
    val collectionTitle: String?
)
