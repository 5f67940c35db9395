/*
 * Turns a filter query into one Shopify product search string and runs it through a shared search
 * data source; subclasses supply only the optional title tag. fetchCollectionProducts builds the
 * string via buildFinalSearchTerm, which calls buildTitleTag, then passes it with the paging flag
 * to searchProducts and keeps the products. Paging state lives in the search data source, which
 * canFetchMoreProducts reads. Failures in either fetch are logged and turned into empty lists.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.search.ShopifySearchDataSource
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.LogInterface
import co.belvirex.utilities.Logger
import co.belvirex.utilities.Logger.TAG
import com.shopify.buy3.Storefront

abstract class BaseShopifyFilterDataSource(
    private val shopifySearchDataSource: ShopifySearchDataSource = ShopifySearchDataSource(),
    private val logger: LogInterface = Logger
) : FilterDataSourceInterface {

    override val canFetchMoreProducts: Boolean
        get() = shopifySearchDataSource.canFetchMoreProducts

    /**
     * Return null when no tag applies; otherwise the tag is placed before the filter clause and
     * joined with AND.
     */
    abstract fun buildTitleTag(filterQuery: FilterQuery): String?

    override suspend fun fetchCollectionProducts(
        filterQuery: FilterQuery,
        fetchNextPage: Boolean
    ): List<Storefront.Product> {
        return try {
            val finalSearchTerm = buildFinalSearchTerm(filterQuery)

            val result = shopifySearchDataSource.searchProducts(
                query = finalSearchTerm,
                fetchNextPage = fetchNextPage
            )
            // Only the first part of the pair returned by searchProducts is used, and the second
            // is dropped.
            result.first
        } catch (e: Exception) {
            logger.logError(TAG, "Failed to collection products", e)
            listOf()
        }
    }

    // Title tag (if any) AND all selected filters joined with OR
    private fun buildFinalSearchTerm(filterQuery: FilterQuery): String {
        // A null title tag is dropped, but the filter part stays even when empty. Example: tag
        // "tag:Shorts" with filter terms a, b gives "tag:Shorts AND (a OR b)".
        return listOfNotNull(
            buildTitleTag(filterQuery),
            filterQuery.filterCategories.map { it.filters }.flatten()
                .joinToString(" OR ", "(", ")") { it.toFilterTerm() }
        ).joinToString(" AND ")
    }

    override suspend fun fetchFilterCategories(collection: BelvirexCollection): List<FilterCategory> {
        return try {
            // Every collection gets the same categories from global settings, and an empty list
            // when settings is null.
            BelvirexConfiguration.settings?.filterCategories ?: emptyList()
        } catch (e: Exception) {
            logger.logError(TAG, "Failed to fetch Filter Categories", e)
            listOf()
        }
    }
}
