/*
 * Reports whether the barcode scanner entry should be offered, by asking the configuration for an
 * enabled BarcodeScannerIntegration.
 */
package co.belvirex.app.search.utils.datasources.photosearch

import co.belvirex.app.models.settings.integrations.search.BarcodeScannerIntegration
import co.belvirex.app.modules.dynamicfeatures.BarcodeScannerDataSourceInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.enabledIntegration

/**
 * On when the settings enable the barcode scanner integration.
 */
class BarcodeScannerDataSource(private val configuration: BelvirexConfigurationInterface = BelvirexConfiguration) : BarcodeScannerDataSourceInterface {
    /**
     * Evaluated on each read, so a changed configuration takes effect without a new instance; any
     * non-null integration counts as enabled.
     */
    override val isEnabled: Boolean
        get() = configuration.enabledIntegration<BarcodeScannerIntegration>() != null
}
