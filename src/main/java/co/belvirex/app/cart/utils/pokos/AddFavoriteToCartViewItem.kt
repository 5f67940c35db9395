package co.belvirex.app.cart.utils.pokos

import co.belvirex.app.utils.pokos.ProductWithVariantId

/**
 * A favourite that can be checked to go into the cart.
 */
data class AddFavoriteToCartViewItem(val productWithVariantId: ProductWithVariantId, val isChecked: Boolean)
