/*
 * Contract for finding the Algolia sort integration and whether one exists.
 */
package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration

interface AlgoliaInitializerDataSourceInterface {
    val integration: AlgoliaIntegration?

    val isAlgoliaSortEnabled: Boolean
}
