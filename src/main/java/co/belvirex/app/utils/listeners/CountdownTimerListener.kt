package co.belvirex.app.utils.listeners

import com.shopify.buy3.Storefront

/**
 * Told when the countdown of a product reaches zero.
 */
interface CountdownTimerListener {
    fun onCountdownTimerFinished(product: Storefront.Product)
}
