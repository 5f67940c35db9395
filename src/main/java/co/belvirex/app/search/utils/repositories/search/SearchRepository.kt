/*
 * Adapts the search data source to the repository interface, mapping the search type to first-page
 * or next-page paging.
 */
package co.belvirex.app.search.utils.repositories.search

import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.utils.repositories.search.SearchRepositoryInterface
import co.belvirex.utilities.enums.SearchType
import com.shopify.buy3.Storefront

/**
 * Text search over the Storefront products.
 */
object SearchRepository : SearchRepositoryInterface {

    /**
     * There is one data source for the object, so every caller shares its cursor.
     */
    private val searchDataSource = ShopifySearchDataSource()

    /**
     * Only NEXT_PAGE continues paging; any other type restarts at the first page. The
     * more-available flag is dropped.
     */
    override suspend fun searchProducts(query: String, searchType: SearchType): List<Storefront.Product> =
        searchDataSource.searchProducts(query = query, fetchNextPage = searchType == SearchType.NEXT_PAGE).first
}
