package co.belvirex.app.utils.repositories.search

import co.belvirex.utilities.enums.SearchType
import com.shopify.buy3.Storefront

/**
 * Text product search that keeps its own paging.
 */
interface SearchRepositoryInterface {
    suspend fun searchProducts(query: String, searchType: SearchType): List<Storefront.Product>
}
