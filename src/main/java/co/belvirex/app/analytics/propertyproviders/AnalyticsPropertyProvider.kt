package co.belvirex.app.analytics.propertyproviders

import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository

/**
 * Account properties of an event: the parameters plus the merchant app id.
 */
class AnalyticsPropertyProvider(private val appId: String? = AppSwitchRepository.currentAppId) {

    fun buildAccountParams(parameters: Map<String, String>): Map<String, String> =
        appId?.let { parameters + (APP_ID to it) } ?: parameters

    companion object {
        const val APP_ID = "app_id"
    }
}
