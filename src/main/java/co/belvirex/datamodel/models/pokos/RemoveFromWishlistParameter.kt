package co.belvirex.datamodel.models.pokos

import com.shopify.buy3.Storefront

/**
 * The product the remove-from-wishlist picker takes out of one list.
 */
data class RemoveFromWishlistParameter(val product: Storefront.Product)
