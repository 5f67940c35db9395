/*
 * Finds the Algolia integration used for sorting, read fresh from the settings each time.
 */
package co.belvirex.app.utils.dataSources.sort.algolia.algoliainitializer

import co.belvirex.app.models.settings.integrations.algolia.AlgoliaIntegration
import co.belvirex.app.utils.BelvirexConfiguration
import com.google.gson.Gson

object AlgoliaInitializerDataSource : AlgoliaInitializerDataSourceInterface {

    /**
     * The first AlgoliaIntegration that is enabled and has a non-blank index. It is null when the
     * settings are not loaded or none qualifies.
     */
    override val integration: AlgoliaIntegration?
        get() = BelvirexConfiguration.getSettings()?.getIntegrations(Gson())
            ?.filterIsInstance<AlgoliaIntegration>()
            ?.firstOrNull { it.enabled && !it.indexName.isNullOrBlank() }

    override val isAlgoliaSortEnabled: Boolean
        get() = integration != null
}
