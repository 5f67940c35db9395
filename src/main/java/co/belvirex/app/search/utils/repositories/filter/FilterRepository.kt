/*
 * On every call, picks the first data source in the list whose isEnabled is true, and delegates
 * filter categories and filtered product pages to it. List order sets the priority, so the default
 * list tries its first source before ShopifyFilterDataSource.
 */
package co.belvirex.app.search.utils.repositories.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.app.search.utils.datasources.filter.shopify.ChubbiesShopifyFilterDataSource
import co.belvirex.app.search.utils.datasources.filter.shopify.ShopifyFilterDataSource
import co.belvirex.app.utils.dataSources.filter.FilterDataSourceInterface
import co.belvirex.app.utils.repositories.filter.FilterRepositoryInterface
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * Filtered products from the first enabled filter data source.
 */
class FilterRepository(
    private val dataSources: List<FilterDataSourceInterface> = listOf(ChubbiesShopifyFilterDataSource, ShopifyFilterDataSource)
) : FilterRepositoryInterface {

    /**
     * Recomputed on each access, so consecutive calls can reach different sources if isEnabled
     * changes in between.
     */
    private val dataSource: FilterDataSourceInterface?
        get() = dataSources.firstOrNull { it.isEnabled }

    /**
     * False when no source is enabled.
     */
    override val canFetchMoreProducts: Boolean
        get() = dataSource?.canFetchMoreProducts == true

    /**
     * Null when no source is enabled.
     */
    override suspend fun getFilterCategories(collection: BelvirexCollection): List<FilterCategory>? =
        dataSource?.fetchFilterCategories(collection)

    /**
     * A null filter query or no enabled source gives an empty list without any request.
     */
    override suspend fun getCollectionProducts(filterQuery: FilterQuery?, fetchNextPage: Boolean): List<Storefront.Product> =
        filterQuery?.let { dataSource?.fetchCollectionProducts(it, fetchNextPage) } ?: listOf()
}
