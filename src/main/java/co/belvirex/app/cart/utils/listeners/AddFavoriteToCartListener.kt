package co.belvirex.app.cart.utils.listeners

import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem

/**
 * A tap on a favourite card offered in the cart.
 */
interface AddFavoriteToCartListener {
    fun onItemClicked(item: AddFavoriteToCartViewItem)
}
