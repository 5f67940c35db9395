package co.belvirex.app.utils.dataSources.parse

import android.content.Context
import androidx.annotation.WorkerThread
import co.belvirex.app.models.ParseApp
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import com.parse.Parse
import com.parse.ParseObject
import com.parse.ParseQuery

/** Where the Belvirex Parse server is. */
object ConfigDataSource {
    /**
     * Retrofit base URL; it must end with "/".
     */
    var parseServer: String = System.getProperty("belvirex.parseServer") ?: "https://parse.belvirex.co/parse/"

    /**
     * Value of the X-Parse-Application-Id header.
     */
    var parseApplicationId: String? = System.getProperty("belvirex.parseApplicationId") ?: "belvirex"

    private var parseInitialized = false

    /** Fetches this build's app (AppSwitchRepository.currentAppId) from the Parse class "Apps" and fills BelvirexConfiguration. */
    @WorkerThread
    fun load(context: Context) {
        initializeParse(context)
        val app = ParseQuery.getQuery(ParseApp::class.java).get(AppSwitchRepository.currentAppId)
        BelvirexConfiguration.load(app.getAsApp())
    }

    @Synchronized
    private fun initializeParse(context: Context) {
        if (parseInitialized) return
        ParseObject.registerSubclass(ParseApp::class.java)
        Parse.initialize(
            Parse.Configuration.Builder(context.applicationContext)
                .applicationId(parseApplicationId)
                .server(parseServer)
                .build()
        )
        parseInitialized = true
    }
}
