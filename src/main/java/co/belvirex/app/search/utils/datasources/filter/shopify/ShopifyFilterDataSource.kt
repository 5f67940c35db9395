package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery

object ShopifyFilterDataSource: BaseShopifyFilterDataSource() {

    override val isEnabled: Boolean = true

    override fun buildTitleTag(filterQuery: FilterQuery): String? {
        // The raw collection title, quoted, becomes the tag. No title means no tag.
        return filterQuery.collection?.title?.let { "tag:\"$it\"" }
    }
}
