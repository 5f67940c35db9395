package co.belvirex.app.utils.pokos

import com.shopify.buy3.Storefront

/**
 * A product with a chosen variant, such as a recently viewed or favourite one.
 */
data class ProductWithVariantId(
    val product: Storefront.Product,
    val variantId: String?
)
