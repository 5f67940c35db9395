package co.belvirex.app.analytics.managers

import co.belvirex.app.analytics.enums.AnalyticsEvents

/**
 * An analytics destination fed by AnalyticsHelper; each manager picks the events it sends.
 */
interface AnalyticsManagerInterface {
    fun setupLoggedInUser(userEmail: String, shopifyUserId: String)
    fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>)
    fun subscribeToBackInStock(variantId: String)
    fun clearUserData() {}
}
