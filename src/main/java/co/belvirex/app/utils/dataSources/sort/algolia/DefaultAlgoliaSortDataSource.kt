/*
 * Feeds BaseAlgoliaSortDataSource the app id, key and index of
 * AlgoliaInitializerDataSource.integration. requireNotNull makes construction throw
 * IllegalArgumentException when there is none, so isEnabled should be checked first.
 */
package co.belvirex.app.utils.dataSources.sort.algolia

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer.AlgoliaInitializerDataSource
import co.belvirex.datamodel.models.sort.AlgoliaSortOption
import co.belvirex.datamodel.models.sort.BaseSortOption

/** Algolia sorting of the store's Algolia integration: its main index and the replicas the Shopify Algolia app names after it. */
class DefaultAlgoliaSortDataSource(
    integration: AlgoliaIntegration = requireNotNull(AlgoliaInitializerDataSource.integration)
) : BaseAlgoliaSortDataSource(integration.appId, integration.apiKey, integration.indexName) {

    /**
     * Four options, with no best-sellers entry. Each replica name is mainIndex plus a suffix.
     */
    override val sortOptions: List<BaseSortOption> = listOf(
        AlgoliaSortOption("Featured", mainIndex),
        AlgoliaSortOption("Newest", "${mainIndex}_published_at_desc"),
        AlgoliaSortOption("Price: low to high", "${mainIndex}_price_asc"),
        AlgoliaSortOption("Price: high to low", "${mainIndex}_price_desc")
    )

    companion object {
        fun isEnabled(): Boolean = AlgoliaInitializerDataSource.isAlgoliaSortEnabled
    }
}
