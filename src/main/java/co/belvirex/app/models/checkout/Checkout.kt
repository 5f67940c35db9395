package co.belvirex.app.models.checkout

import java.math.BigDecimal

/**
 * A Shopify checkout, as the purchase analytics events take it: its id and, once priced, its total.
 */
class Checkout(val id: String? = null, val totalPrice: BigDecimal? = null, val currencyCode: String? = null)
