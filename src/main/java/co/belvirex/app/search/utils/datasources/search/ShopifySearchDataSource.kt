/*
 * Runs a paginated Storefront product query, keeping the last edge cursor between calls so that
 * the next call continues where the previous page ended. A first-page call clears that state.
 */
package co.belvirex.app.search.utils.datasources.search

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyGraphClient
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForProductConnection
import com.shopify.buy3.Storefront

/**
 * Storefront product search (products(query:)) with cursor paging.
 */
class ShopifySearchDataSource {

    /**
     * Cursor of the last product received, passed as after when the next page is requested.
     */
    private var cursor: String? = null

    var canFetchMoreProducts: Boolean = true
        private set

    /**
     * The first page of query, or the next one (empty after the last); second: whether more exist.
     */
    suspend fun searchProducts(query: String, fetchNextPage: Boolean): Pair<List<Storefront.Product>, Boolean> {
        if (!fetchNextPage) {
            cursor = null
            canFetchMoreProducts = true
        } else if (!canFetchMoreProducts) {
            // Once a page has reported no next page, further next-page calls return empty without
            // sending a request.
            return listOf<Storefront.Product>() to false
        }
        val after = cursor
        val request = ShopifyHelper.queryWithCountryContext { root ->
            root.products({ it.first(PAGE_SIZE).after(after).query(query) }) { it.fragmentForProductConnection() }
        }
        val connection = ShopifyGraphClient.query(request).products
        // An empty page keeps the previous cursor instead of clearing it.
        cursor = connection.edges.lastOrNull()?.cursor ?: cursor
        // A null hasNextPage counts as false.
        canFetchMoreProducts = connection.pageInfo.hasNextPage == true
        return connection.edges.map { it.node } to canFetchMoreProducts
    }

    companion object {
        /**
         * ShopifySortDataSource uses this page size as well.
         */
        const val PAGE_SIZE = 20
    }
}
