package co.belvirex.app.utils.repositories.filter

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.FilterCategory
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * Filtered product listing of a collection.
 */
interface FilterRepositoryInterface {
    /**
     * False once the last page of the current query was fetched.
     */
    val canFetchMoreProducts: Boolean

    /**
     * Null when the filters of the collection cannot be loaded.
     */
    suspend fun getFilterCategories(collection: BelvirexCollection): List<FilterCategory>?

    /** The first page, or the next one when fetchNextPage is true; a null query gives an empty list. */
    suspend fun getCollectionProducts(filterQuery: FilterQuery?, fetchNextPage: Boolean): List<Storefront.Product>
}
