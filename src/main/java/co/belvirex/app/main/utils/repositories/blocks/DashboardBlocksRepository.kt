/*
 * Supplies the dashboard blocks' data: block lists from the configured settings, collections from
 * the collections data source, Algolia's product order for a collection, recently viewed rows from
 * the Room DAO and Yotpo album images. Algolia and Yotpo are called through fetch, which runs on
 * the IO dispatcher, rejects non-success status codes and parses the body as JSON. Each
 * constructor dependency has a default, so callers can pass substitutes.
 */
package co.belvirex.app.main.utils.repositories.blocks

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.settings.integrations.yotpo.YotpoUGCIntegration
import co.belvirex.app.models.ugc.UGCImage
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSourceInterface
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.datamodel.AppDatabase
import co.belvirex.datamodel.daos.RecentlyViewedProductDao
import co.belvirex.datamodel.helpers.RawIdHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.shopify.buy3.Storefront
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * The system properties belvirex.algoliaServer and belvirex.yotpoServer override the Algolia and Yotpo hosts.
 */
class DashboardBlocksRepository(
    private val belvirexConfiguration: BelvirexConfigurationInterface,
    private val collectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource,
    private val algoliaInitializerDataSource: AlgoliaInitializerDataSourceInterface = AlgoliaInitializerDataSource,
    private val recentlyViewedDao: () -> RecentlyViewedProductDao = { BelvirexBaseApplication.instance.db.recentlyViewedProductDao() }
) : DashboardBlocksRepositoryInterface {

    // One Gson serves both the integration parsing and the response parsing.
    private val gson = Gson()
    // Lazy, so the HTTP client is created on the first network call.
    private val client by lazy { OkHttpClient() }

    // Computed again on each read, so it follows the current settings: the first Yotpo integration
    // that is enabled and has a non-blank album.
    private val ugcIntegration: YotpoUGCIntegration?
        get() = belvirexConfiguration.settings?.getIntegrations(gson)
            ?.filterIsInstance<YotpoUGCIntegration>()?.firstOrNull { it.enabled && !it.album.isNullOrBlank() }

    override val isUGCEnabled: Boolean
        get() = ugcIntegration != null

    override suspend fun getAllKnownBlocks(multiBlockName: String?): List<SettingsBlock> {
        val settings = belvirexConfiguration.settings
        // A null name gives the top-level blocks. Missing settings or an unknown section name give
        // an empty list.
        if (multiBlockName == null) return settings?.blocks.orEmpty()
        return settings?.multiBlockSections?.firstOrNull { it.name == multiBlockName }?.blocks.orEmpty()
    }

    override suspend fun getCollections(itemCount: Int?, collectionIds: List<Long?>): List<Storefront.Collection> =
        collectionsDataSource.getCollectionsWithProducts(collectionIds, itemCount)

    override suspend fun getAlgoliaProducts(collection: Storefront.Collection): List<Storefront.Product> {
        val integration = algoliaInitializerDataSource.integration ?: return emptyList()
        val host = System.getProperty("belvirex.algoliaServer") ?: "https://${integration.appId}-dsn.algolia.net/"
        val query = JsonObject().apply {
            // Restricts hits to products of this collection's raw id.
            addProperty("filters", "collection_ids:${RawIdHelper.rawId(collection)}")
            addProperty("hitsPerPage", MAX_ALGOLIA_PRODUCTS)
        }
        val request = Request.Builder().url("${host}1/indexes/${integration.indexName}/query")
            .header("X-Algolia-Application-Id", integration.appId.orEmpty())
            .header("X-Algolia-API-Key", integration.apiKey.orEmpty())
            .post(RequestBody.create(MediaType.get("application/json"), query.toString())).build()
        // Without Algolia's order the block shows the collection's own products.
        val hits = runCatching { fetch(request).getAsJsonArray("hits") }.getOrNull() ?: return emptyList()
        // Keeps Algolia's hit order and resolves each objectID to a product. A failed lookup here
        // propagates to the caller.
        return hits.map { it.asJsonObject.get("objectID").asString }
            .map { ShopifyProductsDataSource.findProductById(RawIdHelper.toProductId(it)) }
    }

    override suspend fun getRecentlyViewed(): List<ProductWithVariantId> {
        // The DAO query runs on the IO dispatcher and returns at most
        // AppDatabase.MAX_RECENTLY_VIEWED rows.
        val rows = withContext(Dispatchers.IO) { recentlyViewedDao().getRecentlyViewed(AppDatabase.MAX_RECENTLY_VIEWED) }
        // Rows whose product lookup throws are dropped; the rest keep the DAO's order.
        return rows.mapNotNull { row ->
            runCatching { ProductWithVariantId(ShopifyProductsDataSource.findProductById(row.productId), row.variantId) }.getOrNull()
        }
    }

    override suspend fun getUGCImages(): List<UGCImage> {
        // Without a usable integration, no request is made.
        val album = ugcIntegration?.album ?: return emptyList()
        val host = System.getProperty("belvirex.yotpoServer") ?: "https://api.yotpo.com/"
        // HttpUrl's builder encodes the album name into the query string.
        val url = HttpUrl.get("${host}v1/widget/albums/by_name").newBuilder().addQueryParameter("album_name", album).build()
        // Unlike the Algolia call, a failed request or a missing field propagates here.
        val images = fetch(Request.Builder().url(url).build()).getAsJsonObject("response").getAsJsonArray("images")
        return images.map { gson.fromJson(it, UGCImage::class.java) }
    }

    // The blocking execute() runs on the IO dispatcher, and use() closes the response. The status
    // check throws with the URL and code.
    private suspend fun fetch(request: Request): JsonObject = withContext(Dispatchers.IO) {
        client.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "${request.url()} answered ${response.code()}" }
            gson.fromJson(response.body()!!.string(), JsonObject::class.java)
        }
    }

    private companion object {
        /**
         * Cap on the hits requested from Algolia per collection.
         */
        const val MAX_ALGOLIA_PRODUCTS = 12
    }
}
