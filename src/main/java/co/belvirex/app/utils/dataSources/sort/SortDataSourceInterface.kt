package co.belvirex.app.utils.dataSources.sort

import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

/**
 * Sorted, paged products of a collection. A null sort option means the collection's own order.
 */
interface SortDataSourceInterface {
    val sortOptions: List<BaseSortOption>
    val canFetchMoreProducts: Boolean
    fun resetSearch()
    suspend fun fetchSortedProducts(collection: BelvirexCollection, fetchNextPage: Boolean, sortOption: BaseSortOption?): List<Storefront.Product>
}
