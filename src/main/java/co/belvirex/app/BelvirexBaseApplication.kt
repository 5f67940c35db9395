/*
 * Sets up process-wide services when the application process starts, and exposes the shared
 * instance, the search feature and a lazily built database to the rest of the app. onCreate
 * publishes the instance and preferences context first, starts the configuration load on a
 * background coroutine, then sets up crash reporting, deep links and search, and queues the cart
 * restore. The configuration job is shared state: Sailthru and subscription products run after it
 * in the same coroutine, and the cart restore waits on it with join. All coroutines share one
 * supervisor scope, so one failing child does not cancel the others.
 */
package co.belvirex.app

import android.app.Application
import android.content.Context
import co.belvirex.app.di.dynamicfeatures.BaseSearchComponent
import co.belvirex.app.di.dynamicfeatures.DaggerBaseSearchComponent
import co.belvirex.app.modules.dynamicfeatures.SearchFeatureInterface
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.AppsFlyerDeepLinkHelper
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.appswitch.AppSwitchRepository
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.subscriptions.initSubscriptionProducts
import co.belvirex.app.utils.sailthru.Sailthru
import co.belvirex.datamodel.AppDatabase
import co.belvirex.utilities.Logger
import com.bugsnag.android.Bugsnag
import com.bugsnag.android.Configuration
import com.bumptech.glide.Glide
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class BelvirexBaseApplication @Inject constructor() : Application() {

    companion object {
        /**
         * Assigned in onCreate, so reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: BelvirexBaseApplication
            private set
    }

    lateinit var searchFeature: SearchFeatureInterface
        private set

    /**
     * The start-up load of the configuration (then Sailthru); ends, loaded or not, before the first
     * screen shows the settings.
     */
    lateinit var configurationLoad: Job
        private set

    /**
     * Nothing here cancels this scope, so its coroutines live as long as the process.
     */
    private val applicationScope: CoroutineScope = CoroutineScope(SupervisorJob())

    private val baseSearchComponent: BaseSearchComponent by lazy {
        DaggerBaseSearchComponent.builder()
                .application(this)
                .build()
    }

    /**
     * Built on first access and handed the application scope, so work the database starts shares
     * the process lifetime.
     */
    val db : AppDatabase by lazy {
        AppDatabase.buildDatabase(this, applicationScope)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before any setup step runs, so code reached from these steps can use the application
        // and preferences.
        instance = this
        PreferencesHelper.context = this
        // Must come before setupCart, which joins configurationLoad; reversed, that lateinit read
        // would throw.
        setupConfiguration()
        setupBugsnag()
        setupAppsFlyer()
        setupSearchFeature()
        setupCart()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).clearMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Glide trims its memory caches according to the level the system reports.
        Glide.get(this).trimMemory(level)
    }

    /**
     * The load blocks on the network, so it runs off the main thread; Sailthru and the subscription
     * products read the loaded settings.
     */
    private fun setupConfiguration() {
        configurationLoad = applicationScope.launch(Dispatchers.IO) {
            try {
                ConfigDataSource.load(this@BelvirexBaseApplication)
            } catch (error: Exception) {
                // The failure is only logged, so Sailthru and the subscription products still
                // start even when the load fails.
                Logger.logError("BelvirexBaseApplication", error.message, error)
            }
            setupSailthru()
            applicationScope.initSubscriptionProducts()
        }
    }

    /**
     * The saved cart comes back once the store is known.
     */
    private fun setupCart() {
        applicationScope.launch(Dispatchers.Main) {
            configurationLoad.join()
            CartRepository.restore()
        }
    }

    private fun setupSailthru() {
        Sailthru.init()
    }

    private fun setupBugsnag() {
        val configuration = Configuration.load(this)

        // Metadata is added per event, so the app id is read when the error happens; returning
        // true keeps the event for sending.
        configuration.addOnError { event ->
            event.addMetadata("Belvirex App", "appId", AppSwitchRepository.currentAppId)
            event.addMetadata("Belvirex App", "name", getString(R.string.app_name))
            event.addMetadata("Belvirex App", "internalVersion", "10.2.0")
            event.addMetadata("Belvirex App", "appStoreVersion", "4.0 (137)")
            true
        }
        configuration.appVersion = "10.2.0"
        configuration.versionCode = 178
        configuration.projectPackages = setOf("co.belvirex.app",
                "com.belvirex.tracker",
                "co.belvirex.app.id_hEJip0qYVg")
        Bugsnag.start(this, configuration)
    }

    private fun setupAppsFlyer() {
        // AppsFlyer is only started when the build enables it.
        if(BuildConfig.APPSFLYER_ENABLED) {
            AppsFlyerDeepLinkHelper.onApplicationCreate(this, "")
        }
    }

    private fun setupSearchFeature() {
        // First access here builds the lazy Dagger component.
        searchFeature = baseSearchComponent.searchFeature()
    }

}
