package co.belvirex.datamodel.models.sort

import com.shopify.buy3.Storefront

/**
 * A Storefront collection sort key and direction.
 */
class ShopifySortOption(
    title: String,
    val sortKey: Storefront.ProductCollectionSortKeys,
    val reverse: Boolean = false
) : BaseSortOption(title)
