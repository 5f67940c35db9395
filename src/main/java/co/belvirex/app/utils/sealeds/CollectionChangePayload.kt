package co.belvirex.app.utils.sealeds

import com.shopify.buy3.Storefront

/**
 * Partial rebinds of the products grid.
 */
sealed class CollectionChangePayload {
    class AnimateFavorite(val product: Storefront.Product) : CollectionChangePayload()
}
