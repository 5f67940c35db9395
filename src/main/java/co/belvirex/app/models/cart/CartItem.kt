package co.belvirex.app.models.cart

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.enums.recharge.RechargeDiscountType

import com.shopify.buy3.Storefront

import java.math.BigDecimal

/**
 * One cart line: a variant of a product, its count, and its subscription and free-gift options.
 */
data class CartItem(
    val product: Storefront.Product,
    val variant: Storefront.ProductVariant,
    val count: Int,
    val customAttributes: Map<String, String>,
    val subscriptionProduct: SubscriptionProduct?,
    val freeGiftType: FreeGiftType?,
    val giftThreshold: BigDecimal?
) {
    val isFreeGift: Boolean
        get() = freeGiftType != null

    /**
     * Price of one unit of the variant.
     */
    val price: BigDecimal
        get() = variant.priceV2.amount.toBigDecimal()

    /** Price of one unit with the subscription discount: a fixed amount off, or else a percentage. */
    val rechargePrice: BigDecimal?
        get() {
            val discount = subscriptionProduct?.discountAmount?.toBigDecimal() ?: return null
            return when (subscriptionProduct?.discountType) {
                RechargeDiscountType.FIXED_AMOUNT -> price - discount
                else -> price - price * discount / BigDecimal(100)
            }.max(BigDecimal.ZERO)
        }
}
