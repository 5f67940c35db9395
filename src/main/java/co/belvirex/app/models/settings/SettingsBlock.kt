/*
 * Holds one dashboard block. Gson fills the constructor fields from the settings JSON. The
 * @Transient fields hold data loaded or decided at runtime, such as fetched collections, Algolia
 * products, UGC images and feature switches. Gson skips them, so after parsing they keep their
 * declared defaults until other code assigns them. getProducts prefers the Algolia results over
 * the products of the given collection.
 */
package co.belvirex.app.models.settings

import co.belvirex.app.models.ugc.UGCImage
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.commonui.pokos.CustomBlockVariables

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront

/** One dashboard block from the store settings. */
class SettingsBlock(
    @Expose
    @SerializedName("type")
    val type: String? = null,
    @Expose
    @SerializedName("id")
    val id: String? = null,
    @Expose
    @SerializedName("title")
    val title: String? = null,
    @Expose
    @SerializedName("multiplier")
    val multiplier: Float? = null,
    @Expose
    @SerializedName("imageFill")
    val imageFill: Boolean? = null,
    @Expose
    @SerializedName("imageSrc")
    val imageSrc: String? = null,
    @Expose
    @SerializedName("videoSource")
    val videoSource: String? = null,
    @Expose
    @SerializedName("webviewUrl")
    val webviewUrl: String? = null,
    /**
     * URL of a custom block.
     */
    @Expose
    @SerializedName("source")
    val source: String? = null,
    /**
     * URL of the web page a tap opens.
     */
    @Expose
    @SerializedName("destination")
    val destination: String? = null,
    @Expose
    @SerializedName("actionOption")
    val actionOption: ActionEnum? = null,
    /**
     * Raw numeric collection ids.
     */
    @Expose
    @SerializedName("collections")
    val collections: List<Long?>? = null,
    @Expose
    @SerializedName("productIds")
    val productIds: List<String> = listOf(),
    @Expose
    @SerializedName("itemCount")
    val itemCount: Int? = null,
    @Expose
    @SerializedName("overlays")
    val overlays: Boolean? = null,
    @Expose
    @SerializedName("hideTitles")
    val hideTitles: Boolean? = null,
    @Expose
    @SerializedName("countdownDate")
    val countdownDate: String? = null
) {
    /**
     * Starts as an empty list; Storefront collections are attached to the block at runtime.
     */
    @Transient
    var collectionsObjects: List<Storefront.Collection> = listOf()
    /**
     * Takes precedence in getProducts: any non-empty list here hides the collection's products, so
     * two Algolia hits show exactly those two.
     */
    @Transient
    var algoliaProducts: List<Storefront.Product> = listOf()
    @Transient
    var recentlyViewedProducts: List<ProductWithVariantId> = listOf()
    @Transient
    var ugcImages: List<UGCImage> = listOf()
    @Transient
    var countdownTimerData: CountdownTimerData? = null
    @Transient
    var customBlockVariables: CustomBlockVariables? = null
    /**
     * Adapter position of the block, as text, for analytics.
     */
    @Transient
    var index: String? = null
    @Transient
    var multiBlockName: String? = null
    /**
     * This flag and the next two are runtime switches: they are false after parsing, and no JSON
     * key can turn them on.
     */
    @Transient
    var showBarcodeScanner: Boolean = false
    @Transient
    var showPhotoSearch: Boolean = false
    /**
     * This is separate from ThemeOptions.isVendorEnabled. Gson does not copy that value here, so
     * it must be assigned at runtime.
     */
    @Transient
    var isVendorEnabled: Boolean = false

    /**
     * The Algolia products when there are any, else the products of the collection.
     */
    fun getProducts(collection: Storefront.Collection?): List<Storefront.Product> =
        algoliaProducts.ifEmpty { collection?.products?.edges?.map { it.node }.orEmpty() }
}
