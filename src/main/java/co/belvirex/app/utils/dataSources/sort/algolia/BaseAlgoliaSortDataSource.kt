/*
 * Pages a collection's products in the order of an Algolia index. Each fetch posts a search
 * filtered to the collection, turns the hits' objectID values into product global ids, and loads
 * those products from Storefront in one nodes query. page and canFetchMoreProducts carry the
 * paging state between calls, so calls for one listing must come in order. resetSearch starts
 * over.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyGraphClient
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.sort.SortDataSourceInterface
import co.belvirex.app.utils.extensions.fragmentForProduct
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.AlgoliaSortOption
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Collection products ordered by an Algolia index (a sort option is the main index or a sorted
 * replica), paged by Algolia page; the hits' product ids (objectID) are then read from Storefront in
 * the same order. The system property belvirex.algoliaServer replaces the Algolia host.
 */
abstract class BaseAlgoliaSortDataSource(
    private val appId: String?,
    private val apiKey: String?,
    indexName: String?
) : SortDataSourceInterface {

    /**
     * Zero-based Algolia page to ask for next. It is advanced after each search.
     */
    private var page = 0

    protected val mainIndex: String = indexName.orEmpty()

    override var canFetchMoreProducts: Boolean = true
        protected set

    override fun resetSearch() {
        page = 0
        canFetchMoreProducts = true
    }

    override suspend fun fetchSortedProducts(collection: BelvirexCollection, fetchNextPage: Boolean, sortOption: BaseSortOption?): List<Storefront.Product> {
        // A first-page call resets the paging. A next-page call after the last page returns empty
        // without any request.
        if (!fetchNextPage) resetSearch() else if (!canFetchMoreProducts) return listOf()
        // A null or non-Algolia sort option falls back to the main index.
        val index = (sortOption as? AlgoliaSortOption)?.indexName ?: mainIndex
        // The filter puts collection.id after collection_ids: and asks for PAGE_SIZE hits of the
        // current page.
        val answer = search(index, JSONObject().put("filters", "collection_ids:${collection.id}").put("page", page).put("hitsPerPage", PAGE_SIZE))
        val hits = answer.getJSONArray("hits")
        val ids = (0 until hits.length()).map { RawIdHelper.toProductId(hits.getJSONObject(it).getString("objectID")) }
        page++
        canFetchMoreProducts = page < answer.optInt("nbPages")
        if (ids.isEmpty()) return listOf()
        val request = ShopifyHelper.queryWithCountryContext { root ->
            root.nodes(ids.map(::ID)) { node -> node.onProduct { it.fragmentForProduct() } }
        }
        // Nodes that are null or not products are dropped, so the list can be shorter than the
        // hits.
        return ShopifyGraphClient.query(request).nodes.filterIsInstance<Storefront.Product>()
    }

    private suspend fun search(index: String, query: JSONObject): JSONObject = withContext(Dispatchers.IO) {
        // A host from the system property must end with "/", since the path is appended directly.
        val host = System.getProperty("belvirex.algoliaServer") ?: "https://$appId-dsn.algolia.net/"
        val request = Request.Builder()
            .url("${host}1/indexes/$index/query")
            .header("X-Algolia-Application-Id", appId.orEmpty())
            .header("X-Algolia-API-Key", apiKey.orEmpty())
            .post(RequestBody.create(MediaType.parse("application/json"), query.toString()))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Algolia answered ${response.code()}")
            JSONObject(response.body()!!.string())
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private val client = OkHttpClient()
    }
}
