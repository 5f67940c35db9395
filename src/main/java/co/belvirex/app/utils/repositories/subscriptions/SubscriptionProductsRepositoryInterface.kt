/*
 * Defines the contract for looking up subscription products. products is a var so that an
 * implementation can replace the whole list once loading finishes.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.subscriptions.SubscriptionProduct

import com.shopify.buy3.Storefront

interface SubscriptionProductsRepositoryInterface {

    var products: List<SubscriptionProduct>

    fun checkSubscribable(product: Storefront.Product): SubscriptionProduct?

    fun getProduct(shopifyProductId: String): SubscriptionProduct?

    fun isEnabled(): Boolean

    suspend fun init()
}
