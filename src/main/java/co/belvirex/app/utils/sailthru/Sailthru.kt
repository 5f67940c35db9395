package co.belvirex.app.utils.sailthru

import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.utilities.Logger
import com.google.gson.Gson

/**
 * App-side entry of Sailthru (Marigold) messaging. The SDK is not part of this build.
 */
object Sailthru {

    /** Looks for an enabled Sailthru integration in the settings; without one (or before the settings load) it does nothing. */
    fun init() {
        val integration = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.filterIsInstance<SailthruIntegration>()?.firstOrNull { it.enabled } ?: return
        Logger.logDebug("Sailthru", "Sailthru configured for ${integration.domain}; no SDK to start")
    }
}
