package co.belvirex.app.utils

import co.belvirex.app.models.app.App
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.models.settings.ThemeOptions

/** Configuration of the current merchant app, empty (all null) until load() gets the app read from Parse. */
object BelvirexConfiguration : BelvirexConfigurationInterface {

    private var currentApp: App? = null

    /** Merchant colour strings (#RRGGBB) of the menu icons and of accented buttons; null keeps the layout's own colours. */
    var merchantThemeIcon: String? = null
    var merchantThemeAccent: String? = null

    val themeOptions: ThemeOptions?
        get() = getSettings()?.themeOptions

    override fun getApp(): App? = currentApp

    override fun getSettings(): Settings? = currentApp?.settings

    /**
     * Customers can create a Shopify account once the app and its store are known.
     */
    override fun isAccountCreationEnabled(): Boolean = !currentApp?.shopifyStore.isNullOrBlank()

    fun load(app: App?) {
        currentApp = app
    }
}
