/*
 * Keeps an in-memory list of subscription products for the current app, loaded from
 * RechargeDataSource, and looks products up in it by Shopify product id. init() must run before
 * lookups can find anything. When the feature is disabled, or before init has filled the list, the
 * list is empty and every lookup returns null. checkSubscribable reduces a Storefront product to
 * its raw id through RawIdHelper and hands it to getProduct.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.utilities.Logger

import com.shopify.buy3.Storefront

object SubscriptionProductsRepository : SubscriptionProductsRepositoryInterface {

    override var products: List<SubscriptionProduct> = emptyList()

    override fun checkSubscribable(product: Storefront.Product): SubscriptionProduct? {
        return getProduct(RawIdHelper.rawId(product))
    }

    override fun getProduct(shopifyProductId: String): SubscriptionProduct? {
        // This is a linear scan that returns the first product whose id matches, so a duplicate id
        // later in the list is never returned.
        return products.find {
            it.id == shopifyProductId
        }
    }

    override fun isEnabled(): Boolean {
        return RechargeDataSource.isEnabled
    }

    override suspend fun init() {
        // Nothing is fetched when disabled, and a list loaded before is dropped.
        if (isEnabled()) {
            fetchRechargeableProducts()
        } else {
            products = emptyList()
        }
    }

    /**
     * If the fetch throws, products is never reassigned and the previously loaded list stays in
     * place. Only the exception message is logged.
     */
    private suspend fun fetchRechargeableProducts() {
        try {
            products = RechargeDataSource.fetchSubscriptionProducts(AppSwitchRepository.currentAppId)
        } catch (e: Exception) {
            Logger.logError("fetchRechargeProducts", e.message)
        }
    }
}
