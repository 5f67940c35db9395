package co.belvirex.app.utils.helpers

import android.app.Application
import com.appsflyer.AppsFlyerLib

/**
 * App-side entry of AppsFlyer attribution and deep links.
 */
object AppsFlyerDeepLinkHelper {

    /**
     * Called at start-up when BuildConfig.APPSFLYER_ENABLED; an empty key starts nothing.
     */
    fun onApplicationCreate(application: Application, key: String) {
        if (key.isBlank()) return
        AppsFlyerLib.getInstance().init(key, null, application)
        AppsFlyerLib.getInstance().start(application)
    }
}
