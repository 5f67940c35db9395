package co.belvirex.app.cart.utils.pokos

import java.math.BigDecimal

/**
 * A free gift offered in the cart (product raw id), locked until the cart reaches thresholdAmount.
 */
data class GiftProductItem(
    val imageUrl: String,
    val description: CharSequence?,
    val locked: Boolean,
    val thresholdAmount: BigDecimal,
    val selected: Boolean,
    val productId: String
)
