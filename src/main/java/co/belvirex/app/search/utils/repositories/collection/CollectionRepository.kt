/*
 * Loads collections and pages through their products, sending each product request either to the
 * filter repository or to a sort data source. init picks the sort source and stores the
 * collections source, so it must run before any other call. Both fetch paths record in one shared
 * flag whether the last page was reached. canFetchMore exposes that flag, and resetRequests clears
 * it along with the sort source's search state.
 */
package co.belvirex.app.search.utils.repositories.collection

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.search.utils.datasources.sort.ShopifySortDataSource
import co.belvirex.app.utils.dataSources.shopify.collections.CollectionsDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.SortDataSourceInterface
import co.belvirex.app.utils.dataSources.sort.algolia.CultureKingsAlgoliaSortDataSource
import co.belvirex.app.utils.dataSources.sort.algolia.DefaultAlgoliaSortDataSource
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.utilities.extensions.orFalse
import com.shopify.buy3.Storefront
import javax.inject.Inject
import javax.inject.Singleton

/**
 * As a singleton, its paging flag and chosen sort source are shared by every caller, so a reset
 * made by one caller affects the others.
 */
@Singleton
class CollectionRepository @Inject constructor(
    belvirexBaseApplication: BelvirexBaseApplication
) : CollectionRepositoryInterface {

    /**
     * Sort data source that is used for searching, sorting, and pagination interactions.
     */
    private lateinit var sortDataSource: SortDataSourceInterface
    private lateinit var shopifyCollectionsDataSource: CollectionsDataSourceInterface
    /**
     * Set after every product fetch by whichever source served it; starts false, so a fresh
     * repository reports that more can be fetched.
     */
    private var hasReachedLastPage: Boolean = false

    override val canFetchMore: Boolean
        get() = !hasReachedLastPage
    /**
     * Read once at construction; null when the application has no search feature, and then
     * filtered fetches return an empty list.
     */
    override val filterRepository: FilterRepositoryInterface? = belvirexBaseApplication.searchFeature?.filterRepository

    override fun init(shopifyCollectionsDataSource: CollectionsDataSourceInterface) {
        // The sort source must be assigned before resetRequests runs, because resetRequests calls
        // into it; touching it before init throws for an uninitialized lateinit property.
        sortDataSource = getEnabledDataSource()
        this.shopifyCollectionsDataSource = shopifyCollectionsDataSource

        resetRequests()
    }

    override fun getSortOptions() = sortDataSource.sortOptions

    /**
     * Finds and returns a [BelvirexCollection] object based on a passed collection ID. Throws an exception if not found.
     */
    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    override suspend fun fetchCollectionById(collectionId: String): BelvirexCollection {
        return shopifyCollectionsDataSource.findCollectionById(collectionId)
    }

    /**
     * Finds and returns a [BelvirexCollection] object based on a passed collection handle. Throws an exception if not found.
     */
    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    override suspend fun fetchCollectionByHandle(collectionHandle: String): BelvirexCollection {
        return shopifyCollectionsDataSource.findCollectionByHandle(collectionHandle)
    }

    override suspend fun fetchCollectionProducts(collection: BelvirexCollection, sortOption: BaseSortOption?, filterQuery: FilterQuery?, fetchNextPage: Boolean): List<Storefront.Product> {
        // Filters take precedence: with a filter query that has filters, the collection and
        // sortOption are not used, while a non-null query whose hasFilters is false falls through
        // to sorting.
        return if (filterQuery != null && filterQuery.hasFilters) {
            fetchFilteredProducts(filterQuery, fetchNextPage)
        } else {
            fetchSortedProducts(collection, sortOption, fetchNextPage)
        }
    }

    /**
     * Updates [hasReachedLastPage] to false, and calls the resetSearch function of the chosen sort data source.
     */
    override fun resetRequests() {
        hasReachedLastPage = false
        sortDataSource.resetSearch()
    }

    /**
     * Fetches filtered products and updates hasReachedLastPage.
     */
    private suspend fun fetchFilteredProducts(filterQuery: FilterQuery?, fetchNextPage: Boolean): List<Storefront.Product> {
        val products = filterRepository?.getCollectionProducts(filterQuery, fetchNextPage) ?: listOf()
        // Takes its paging state from the filter repository, so the sort source's state plays no
        // part for filtered results.
        hasReachedLastPage = !filterRepository?.canFetchMoreProducts.orFalse()
        return products
    }

    /**
     * Fetches sorted products and updates hasReachedLastPage.
     */
    private suspend fun fetchSortedProducts(collection: BelvirexCollection, sortOption: BaseSortOption?, fetchNextPage: Boolean): List<Storefront.Product> {
        val products = sortDataSource.fetchSortedProducts(collection, fetchNextPage, sortOption)
        hasReachedLastPage = !sortDataSource.canFetchMoreProducts
        return products
    }

    /**
     * @return The enabled [SortDataSourceInterface] for sorting products, search.
     */
    private fun getEnabledDataSource(): SortDataSourceInterface {
        // Sources are checked in order and the first enabled one wins; each init creates a new
        // Algolia source, while the Shopify fallback is a single shared object.
        return if (CultureKingsAlgoliaSortDataSource.isEnabled()) {
            CultureKingsAlgoliaSortDataSource()
        } else if (DefaultAlgoliaSortDataSource.isEnabled()) {
            DefaultAlgoliaSortDataSource()
        } else {
            ShopifySortDataSource
        }
    }

}
