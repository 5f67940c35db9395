package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration

interface AlgoliaInitializerDataSourceInterface {
    /**
     * The enabled Algolia integration with an index, else null.
     */
    val integration: AlgoliaIntegration?

    val isAlgoliaSortEnabled: Boolean
}
