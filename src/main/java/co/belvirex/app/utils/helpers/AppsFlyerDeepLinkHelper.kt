package co.belvirex.app.utils.helpers

import android.app.Application
import co.belvirex.utilities.Logger

/**
 * App-side entry of AppsFlyer attribution and deep links. The SDK is not part of this build.
 */
object AppsFlyerDeepLinkHelper {

    /**
     * Called at start-up when BuildConfig.APPSFLYER_ENABLED; an empty key starts nothing.
     */
    fun onApplicationCreate(application: Application, key: String) {
        if (key.isBlank()) return
        Logger.logDebug("AppsFlyer", "AppsFlyer key set for ${application.packageName}; no SDK to start")
    }
}
