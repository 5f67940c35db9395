package co.belvirex.app.models.checkout

/**
 * A Shopify checkout, as the purchase analytics events take it.
 */
class Checkout
