/*
 * Reports whether photo search should be offered, by asking the configuration for an enabled
 * PhotoSearchIntegration.
 */
package co.belvirex.app.search.utils.datasources.photosearch

import co.belvirex.app.models.settings.integrations.search.PhotoSearchIntegration
import co.belvirex.app.modules.dynamicfeatures.PhotoSearchRepositoryInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.enabledIntegration

/**
 * On when the settings enable the photo search integration.
 */
class PhotoSearchRepository(private val configuration: BelvirexConfigurationInterface = BelvirexConfiguration) : PhotoSearchRepositoryInterface {
    /**
     * Evaluated on each read, so a changed configuration takes effect without a new instance; any
     * non-null integration counts as enabled.
     */
    override val isEnabled: Boolean
        get() = configuration.enabledIntegration<PhotoSearchIntegration>() != null
}
