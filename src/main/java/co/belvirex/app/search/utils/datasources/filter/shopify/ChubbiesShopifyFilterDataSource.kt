/*
 * Enables Shopify filtering only when the configured store is chubbies, and tags searches through
 * a fixed title-to-tag map.
 */
package co.belvirex.app.search.utils.datasources.filter.shopify

import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.constants.StoresConstants

object ChubbiesShopifyFilterDataSource: BaseShopifyFilterDataSource() {

    override val isEnabled: Boolean
        get() = BelvirexConfiguration.getApp()?.shopifyStore == "chubbies"

    override fun buildTitleTag(filterQuery: FilterQuery): String? {
        // A title absent from the map gives no tag, and mapped values go in unquoted.
        return StoresConstants.ChubbiesConstants.tags[filterQuery.collection?.title ?: ""]?.let { "tag:$it" }
    }
}
