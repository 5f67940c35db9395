/*
 * Turns the parsed Klaviyo settings into an analytics manager, falling back to default URLs when a
 * setting is missing.
 */
package co.belvirex.app.models.settings.integrations.klaviyo

import co.belvirex.app.analytics.managers.AnalyticsManagerFactory
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.utils.analytics.KlaviyoManager
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Klaviyo settings: Track API URL, public key and, optionally, the back-in-stock URL.
 */
class KlaviyoIntegration : Integration(), AnalyticsManagerFactory {
    @Expose @SerializedName("api_url") var apiUrl: String? = null
    @Expose @SerializedName("public_key") var publicKey: String? = null
    @Expose @SerializedName("back_in_stock_url") var backInStockUrl: String? = null

    /**
     * A null public key becomes an empty string, so a manager is built even with no key
     * configured. Each call builds a new KlaviyoManager.
     */
    override fun createAnalyticsManager(): AnalyticsManagerInterface =
        KlaviyoManager(apiUrl ?: DEFAULT_API_URL, publicKey.orEmpty(), backInStockUrl ?: KlaviyoManager.DEFAULT_BACK_IN_STOCK_URL)

    companion object {
        const val DEFAULT_API_URL = "https://a.klaviyo.com/api/"
    }
}
