package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import com.shopify.buy3.Storefront

/**
 * The launch date of products not released yet.
 */
interface PDPCountdownTimerHelperInterface {
    fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean
    fun getDateFromCountdownTimerMetafield(product: Storefront.Product): String?
    fun hasCountdownTimerBlock(): Boolean
}
