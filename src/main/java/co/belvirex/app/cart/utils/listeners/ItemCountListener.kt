package co.belvirex.app.cart.utils.listeners

import co.belvirex.app.models.cart.CartItem

/**
 * The +/- buttons of a cart line.
 */
interface ItemCountListener {
    fun increaseItemCount(cartItem: CartItem)
    fun decreaseItemCount(cartItem: CartItem)
}
