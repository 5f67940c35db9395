/*
 * Contract for a source, usable or not, that loads subscription products for an optional
 * application id.
 */
package co.belvirex.app.utils.dataSources.subscription

import co.belvirex.app.models.subscriptions.SubscriptionProduct

/**
 * A source of subscription products.
 */
interface SubscriptionProductsDataSourceInterface {
    val isEnabled: Boolean

    suspend fun fetchSubscriptionProducts(applicationId: String?): List<SubscriptionProduct>
}
