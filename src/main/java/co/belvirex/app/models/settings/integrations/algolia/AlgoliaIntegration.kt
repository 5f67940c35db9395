package co.belvirex.app.models.settings.integrations.algolia

import co.belvirex.app.models.settings.integrations.Integration

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The store's Algolia search integration: application id, search-only key and products index.
 */
data class AlgoliaIntegration(
    @Expose @SerializedName("appId") var appId: String? = null,
    @Expose @SerializedName("apiKey") var apiKey: String? = null,
    @Expose @SerializedName("indexName") var indexName: String? = null
) : Integration()
