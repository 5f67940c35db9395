/*
 * Loads a collection's products from the Storefront API in the order of the chosen sort option,
 * PAGE_SIZE products at a time. Because it is an object, it holds one cursor and one more-flag for
 * all callers, so a first-page fetch from anywhere restarts paging for everyone.
 * fetchSortedProducts resets on a first page, requests the page after the stored cursor, and
 * updates both fields from the response.
 */
package co.belvirex.app.search.utils.datasources.sort

import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyGraphClient
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.sort.SortDataSourceInterface
import co.belvirex.app.utils.extensions.fragmentForProductConnection
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.datamodel.models.sort.BaseSortOption
import co.belvirex.datamodel.models.sort.ShopifySortOption
import com.shopify.buy3.Storefront
import com.shopify.buy3.Storefront.ProductCollectionSortKeys
import com.shopify.graphql.support.ID

/**
 * Storefront collection products in the sort key's order, paged by cursor.
 */
object ShopifySortDataSource : SortDataSourceInterface {

    private var cursor: String? = null

    /**
     * Labels are fixed strings. Options built with true as the third argument are requested with
     * reverse, so a reversed PRICE sort runs from high to low.
     */
    override val sortOptions: List<BaseSortOption> = listOf(
        ShopifySortOption("Featured", ProductCollectionSortKeys.COLLECTION_DEFAULT),
        ShopifySortOption("Newest", ProductCollectionSortKeys.CREATED, true),
        ShopifySortOption("Price: low to high", ProductCollectionSortKeys.PRICE),
        ShopifySortOption("Price: high to low", ProductCollectionSortKeys.PRICE, true)
    )

    override var canFetchMoreProducts: Boolean = true
        private set

    override fun resetSearch() {
        cursor = null
        canFetchMoreProducts = true
    }

    /**
     * Example: for a collection of 45 products, a first-page call returns 20, two next-page calls
     * return 20 and then 5, and a fourth call returns empty without a request.
     */
    override suspend fun fetchSortedProducts(collection: BelvirexCollection, fetchNextPage: Boolean, sortOption: BaseSortOption?): List<Storefront.Product> {
        if (!fetchNextPage) resetSearch() else if (!canFetchMoreProducts) return listOf()
        // A null option, or an option of another type, falls back to COLLECTION_DEFAULT with a
        // null reverse.
        val option = sortOption as? ShopifySortOption
        val after = cursor
        // The collection id is converted with RawIdHelper; a null id is turned into an empty
        // string before conversion.
        val request = ShopifyHelper.queryWithCountryContext { root ->
            root.collection({ it.id(ID(RawIdHelper.toCollectionId(collection.id.orEmpty()))) }) { query ->
                query.products({
                    it.first(ShopifySearchDataSource.PAGE_SIZE).after(after)
                        .sortKey(option?.sortKey ?: ProductCollectionSortKeys.COLLECTION_DEFAULT).reverse(option?.reverse)
                }) { it.fragmentForProductConnection() }
            }
        }
        // If the response has no collection, FailedToFindCollectionException is thrown and the
        // cursor and flag keep their earlier values.
        val connection = ShopifyGraphClient.query(request).collection?.products
            ?: throw FailedToFindDataException.FailedToFindCollectionException()
        // An empty page keeps the old cursor.
        cursor = connection.edges.lastOrNull()?.cursor ?: cursor
        canFetchMoreProducts = connection.pageInfo.hasNextPage == true
        return connection.edges.map { it.node }
    }
}
