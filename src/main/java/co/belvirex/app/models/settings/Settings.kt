/*
 * Describes how the merchant app looks and behaves, as Gson reads it from the settings JSON. Most
 * fields map one-to-one to JSON keys. Integrations stay raw JSON objects until getIntegrations
 * turns each into a typed Integration, picking the class from its "type" string through
 * INTEGRATION_TYPES. Callers pass their own Gson, so that parser's configuration decides how the
 * integration fields are read.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.sailthru.SailthruIntegration
import co.belvirex.app.models.settings.integrations.Integration
import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.models.settings.integrations.search.BarcodeScannerIntegration
import co.belvirex.app.models.settings.integrations.search.CultureKingsAlgoliaIntegration
import co.belvirex.app.models.settings.integrations.search.PhotoSearchIntegration
import co.belvirex.app.models.settings.integrations.search.VendorLogosIntegration
import co.belvirex.app.models.settings.integrations.search.WishlistIntegration
import co.belvirex.app.models.settings.integrations.klaviyo.KlaviyoIntegration
import co.belvirex.app.models.settings.integrations.yotpo.YotpoUGCIntegration

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** Merchant settings, parsed with Gson from the settings JSON of the Parse app. */
data class Settings(
    @Expose
    @SerializedName("navigationItems")
    val navigationItems: List<NavigationItem>? = null,
    @Expose
    @SerializedName("filterCategories")
    val filterCategories: List<FilterCategory>? = null,
    @Expose
    @SerializedName("themeOptions")
    val themeOptions: ThemeOptions? = null,
    @Expose
    @SerializedName("promoConfig")
    val promoConfig: PromoConfig? = null,
    @Expose
    @SerializedName("multiBlockSections")
    var multiBlockSections: List<MultiBlock>? = null,
    /**
     * The main (side) menu.
     */
    @Expose
    @SerializedName("menu")
    val menu: List<SettingsMenu>? = null,
    @Expose
    @SerializedName("integrations")
    private val integrations: List<JsonObject>? = null,
    /**
     * The blocks of the dashboard (home tab).
     */
    @Expose
    @SerializedName("blocks")
    val blocks: List<SettingsBlock>? = null,
    @Expose
    @SerializedName("freeGifts")
    val freeGifts: List<FreeGift>? = null
) {

    /** Each entry becomes the Integration subclass its "type" names; entries of an unknown type are skipped. */
    fun getIntegrations(gson: Gson): List<Integration>? = integrations?.mapNotNull { json ->
        val type = json.get(TYPE)?.takeIf { it.isJsonPrimitive }?.asString
        // A missing, non-primitive or unlisted type gives a null lookup, so mapNotNull drops that
        // entry. For example, {"type":"klaviyo","enabled":true} becomes a KlaviyoIntegration with
        // enabled true.
        INTEGRATION_TYPES[type]?.let { gson.fromJson(json, it) }
    }

    /**
     * INTEGRATION_TYPES maps each "type" value to its Integration class. Any type not listed there
     * is dropped by getIntegrations, so a new integration kind needs an entry in the map.
     */
    companion object {
        /**
         * JSON key read from each raw integration object.
         */
        private const val TYPE = "type"
        private val INTEGRATION_TYPES = mapOf(
            "recharge" to RechargeIntegration::class.java,
            "sailthru" to SailthruIntegration::class.java,
            "yotpo_ugc" to YotpoUGCIntegration::class.java,
            "algolia" to AlgoliaIntegration::class.java,
            "culture_kings_algolia" to CultureKingsAlgoliaIntegration::class.java,
            "wishlist" to WishlistIntegration::class.java,
            "photo_search" to PhotoSearchIntegration::class.java,
            "barcode_scanner" to BarcodeScannerIntegration::class.java,
            "vendor_logos" to VendorLogosIntegration::class.java,
            "klaviyo" to KlaviyoIntegration::class.java
        )
    }
}
