/*
 * Turns a Parse "Apps" record into an App value. Plain string fields are read through delegates,
 * while settings and drop are parsed from stored JSON by one lazily built Gson. Settings is then
 * patched with raw promo banners and drop pages. Each lazy value is computed on first access and
 * cached, so getAsApp reads fixed values after the first call.
 */
package co.belvirex.app.models

import co.belvirex.app.models.app.Access
import co.belvirex.app.models.app.App
import co.belvirex.app.models.drop.Drop
import co.belvirex.app.models.settings.Settings
import co.belvirex.app.utils.delegates.ParseObjectFromMapLazyDelegate
import co.belvirex.app.utils.delegates.ParseStringDelegate
import co.belvirex.app.utils.extensions.getJson

import com.google.gson.Gson
import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject

@ParseClassName("Apps")
class ParseApp: ParseObject() {

    private val gson by lazy { createGson() }

    private var shopifyApiKey: String? by ParseStringDelegate()
    private var shopifyStore: String? by ParseStringDelegate()
    private var createdAt: String? by ParseStringDelegate()

    private val nativeCheckout: Boolean by lazy {
        // A missing field, or one that is not a Boolean, counts as true.
        return@lazy (get("nativeCheckout") as? Boolean) ?: true
    }

    val settings: Settings by lazy {
        val setting = gson.fromJson(getJson("settings"), Settings::class.java)

        // Raw promo banners from the settings config
        val parseAppSettings = get("settings") as? ParseObject
        // The banners come from the "promos" list inside the settings object's "config" map; any
        // step that is absent or of another type gives null.
        val appConfig = parseAppSettings?.get("config") as? HashMap<*, *>
        val rawPromoBanners = appConfig?.get("promos") as? ArrayList<*>
        setting.promoConfig?.setPromoBannersRaw(rawPromoBanners)

        // MultiBlockSections come from the drop pages when present
        val drop = drop
        // Reading drop here forces its own lazy parse; drop pages replace the JSON sections only
        // when there is at least one page.
        if (!drop?.pages.isNullOrEmpty()) {
            setting.multiBlockSections = drop?.pages
        }

        return@lazy setting
    }

    private val mainLogo: String? by lazy {
        return@lazy getParseFile("mainLogo")?.url
    }

    private val appIcon: String? by lazy {
        return@lazy getParseFile("appIcon")?.url
    }

    var title: String? by ParseStringDelegate()
    private fun createGson() = Gson()

    private val access: Access? by ParseObjectFromMapLazyDelegate("access")

    val drop: Drop? by lazy {
        try {
            // Any parsing exception leaves drop null, so settings keeps its JSON sections.
            gson.fromJson(getJson("drop"), Drop::class.java)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reading settings here also parses drop, because settings depends on it.
     */
    fun getAsApp() = App(
        shopifyApiKey,
        shopifyStore,
        createdAt,
        settings,
        mainLogo,
        appIcon,
        title,
        nativeCheckout,
        access
    )
}
