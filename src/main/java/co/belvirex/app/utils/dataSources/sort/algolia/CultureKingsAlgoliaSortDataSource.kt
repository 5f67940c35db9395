/*
 * Algolia sorting for one integration type. Its app id, key and index come from the enabled
 * CultureKingsAlgoliaIntegration in the configuration. requireNotNull makes construction throw
 * IllegalArgumentException when no such integration is enabled.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.settings.integrations.search.CultureKingsAlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.enabledIntegration
import co.belvirex.datamodel.models.sort.AlgoliaSortOption
import co.belvirex.datamodel.models.sort.BaseSortOption

/**
 * Algolia sorting of the Culture Kings store: its main index and its replicas.
 */
class CultureKingsAlgoliaSortDataSource(
    integration: CultureKingsAlgoliaIntegration = requireNotNull(BelvirexConfiguration.enabledIntegration())
) : BaseAlgoliaSortDataSource(integration.appId, integration.apiKey, integration.indexName) {

    /**
     * Replica names are the main index plus a suffix. For example, main index "products" gives
     * "products_price_asc" for low to high.
     */
    override val sortOptions: List<BaseSortOption> = listOf(
        AlgoliaSortOption("Featured", mainIndex),
        AlgoliaSortOption("Best sellers", "${mainIndex}_recently_ordered_count_desc"),
        AlgoliaSortOption("Newest", "${mainIndex}_published_at_desc"),
        AlgoliaSortOption("Price: low to high", "${mainIndex}_price_asc"),
        AlgoliaSortOption("Price: high to low", "${mainIndex}_price_desc")
    )

    companion object {
        // Check this before constructing with the default argument, which throws when it would be
        // false.
        fun isEnabled(): Boolean = BelvirexConfiguration.enabledIntegration<CultureKingsAlgoliaIntegration>() != null
    }
}
