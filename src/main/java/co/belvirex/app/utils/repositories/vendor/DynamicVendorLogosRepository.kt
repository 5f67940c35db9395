/*
 * Reads the vendor logos of the enabled logos integration once, when constructed, and picks one
 * per product and card location. With the integration off or without logos, isEnabled is false and
 * every lookup returns null.
 */
package co.belvirex.app.utils.repositories.vendor

import co.belvirex.app.models.settings.integrations.search.VendorLogosIntegration
import co.belvirex.app.models.vendor.VendorLogo
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.BelvirexConfigurationInterface
import co.belvirex.app.utils.extensions.enabledIntegration
import com.shopify.buy3.Storefront

/**
 * Vendor logos of the product cards, from the vendor logos integration.
 */
class DynamicVendorLogosRepository(configuration: BelvirexConfigurationInterface = BelvirexConfiguration) {

    /**
     * Read only here, so a later configuration change needs a new instance.
     */
    private val logos: List<VendorLogo> = configuration.enabledIntegration<VendorLogosIntegration>()?.logos.orEmpty()

    val isEnabled: Boolean
        get() = logos.isNotEmpty()

    /**
     * The vendor match ignores case, so "Acme" matches "ACME". The first logo listing the location
     * wins; a logo with null locations never matches.
     */
    fun getLogoForLocation(product: Storefront.Product, location: VendorLogoLocation): VendorLogo? =
        logos.firstOrNull { it.vendor.equals(product.vendor, ignoreCase = true) && it.locations.orEmpty().contains(location) }
}
