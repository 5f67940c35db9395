package co.belvirex.app.models.checkout

/**
 * Kind of checkout, as the checkout analytics events take it.
 */
enum class CheckoutType
