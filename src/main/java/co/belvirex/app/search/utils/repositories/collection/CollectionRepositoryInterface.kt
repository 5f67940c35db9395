/*
 * Declares the contract for looking up a collection by ID or handle and paging through its
 * products with optional sorting or filtering. Callers run init first, then fetch repeatedly with
 * fetchNextPage, checking canFetchMore between pages, and call resetRequests to start over.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.shopify.collections.ShopifyCollectionsDataSource
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import com.shopify.buy3.Storefront

interface CollectionRepositoryInterface {

    val canFetchMore: Boolean
    val filterRepository: FilterRepositoryInterface?

    fun init(shopifyCollectionsDataSource: CollectionsDataSourceInterface = ShopifyCollectionsDataSource)
    /**
     * The options come from whichever sort source init selected.
     */
    fun getSortOptions(): List<BaseSortOption>

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun fetchCollectionById(collectionId: String): BelvirexCollection

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun fetchCollectionByHandle(collectionHandle: String): BelvirexCollection

    suspend fun fetchCollectionProducts(
        collection: BelvirexCollection,
        sortOption: BaseSortOption?,
        filterQuery: FilterQuery?,
        fetchNextPage: Boolean
    ): List<Storefront.Product>

    /**
     * Clears the last-page flag, so canFetchMore is true again until the next fetch reports
     * otherwise.
     */
    fun resetRequests()
}
