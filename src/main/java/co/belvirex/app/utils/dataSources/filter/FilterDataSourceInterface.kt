package co.belvirex.app.utils.dataSources.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * A source of filtered collection products; the filter repository uses the first enabled one.
 */
interface FilterDataSourceInterface {
    val isEnabled: Boolean
    val canFetchMoreProducts: Boolean
    suspend fun fetchCollectionProducts(filterQuery: FilterQuery, fetchNextPage: Boolean): List<Storefront.Product>
    suspend fun fetchFilterCategories(collection: BelvirexCollection): List<FilterCategory>
}
