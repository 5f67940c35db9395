/*
 * Forwards selected analytics events to a marketing service over HTTP, and signs up the signed-in
 * user for back-in-stock alerts. setupLoggedInUser stores the email that later event requests
 * carry as customer properties, so events tracked before that call go out with none. trackEvent
 * drops every event not in its allow list. It then builds a request from the key and the
 * string-converted properties, and sends it as base64-encoded JSON through a client created for
 * that call.
 */
package co.belvirex.app.utils.analytics

import co.belvirex.app.analytics.enums.AnalyticsEvents
import co.belvirex.app.analytics.extensions.asMapOfStrings
import co.belvirex.app.analytics.managers.AnalyticsManagerInterface
import co.belvirex.app.analytics.propertyproviders.AnalyticsPropertyProvider
import co.belvirex.app.models.klaviyo.CustomerProperties
import co.belvirex.app.models.klaviyo.LogEventKlaviyoRequest
import co.belvirex.app.utils.apiservices.KlaviyoService
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.utilities.extensions.strings.asBase64

import com.google.gson.Gson

class KlaviyoManager(
    private val apiUrl: String,
    private val key: String,
    private val backInStockUrl: String = DEFAULT_BACK_IN_STOCK_URL
) : AnalyticsManagerInterface {

    private var customerProperties: CustomerProperties? = null

    /**
     * Only LOGGED_IN is forwarded; trackEvent returns early for every other event.
     */
    private val events: List<AnalyticsEvents> =
        listOf(AnalyticsEvents.LOGGED_IN)

    /**
     * Created on first use, which is the first forwarded event.
     */
    private val analyticsPropertyProvider: AnalyticsPropertyProvider by lazy {
        AnalyticsPropertyProvider()
    }

    override fun setupLoggedInUser(userEmail: String, shopifyUserId: String) {
        customerProperties = CustomerProperties(userEmail)
    }

    override fun trackEvent(event: AnalyticsEvents, parameters: Map<String, Any?>) {
        if (!events.contains(event)) {
            return
        }

        val klaviyoRequest = LogEventKlaviyoRequest(
            token = key,
            event = event.title,
            customerProperties = customerProperties,
            properties = parameters.asMapOfStrings().run {
                // The parameters are first turned into string values and then passed through
                // buildAccountParams, whose result becomes the request's properties.
                analyticsPropertyProvider.buildAccountParams(parameters = this)
            }
        )

        // The event payload is sent as base64-encoded JSON
        val gson = Gson()
        val json = gson.toJson(klaviyoRequest, LogEventKlaviyoRequest::class.java)
        val b64Text: String = json.asBase64()

        val klaviyoService = RetrofitHelper
            .createClient(
                apiUrl = apiUrl,
                authKey = null,
                tokenPrefix = "X-Authorization"
            ).create(KlaviyoService::class.java)

        runService(klaviyoService.logEvent(b64Text))
    }

    override fun subscribeToBackInStock(variantId: String) {
        val userEmail = UserRepository.getUserEmail()

        // Without a stored email nothing is sent, and the call is silently ignored.
        if (userEmail != null) {
            // Uses its own base URL setting here, not apiUrl, and passes the key as a call argument.
            val klaviyoService = RetrofitHelper
                .createClient(
                    apiUrl = backInStockUrl,
                    authKey = null,
                    tokenPrefix = "X-Authorization"
                ).create(KlaviyoService::class.java)

            runService(
                klaviyoService.subscribeToBIS(
                    authKey = key,
                    email = userEmail,
                    variantId = variantId,
                    channel = "shopify"
                )
            )
        }
    }

    companion object {
        const val DEFAULT_BACK_IN_STOCK_URL = "https://a.klaviyo.com/api/"
    }
}
