package co.belvirex.app.utils.helpers.pdpcountdowntimerhelper

import co.belvirex.app.utils.repositories.metafield.MetafieldRepository
import com.shopify.buy3.Storefront
import java.time.OffsetDateTime

/**
 * Reads the launch-date metafield that every product query carries (ISO 8601 date-time).
 */
class PDPCountdownTimerHelper : PDPCountdownTimerHelperInterface {

    override fun hasValidFutureMetafieldDate(product: Storefront.Product): Boolean =
        getDateFromCountdownTimerMetafield(product)
            ?.let { runCatching { OffsetDateTime.parse(it).isAfter(OffsetDateTime.now()) }.getOrNull() } == true

    override fun getDateFromCountdownTimerMetafield(product: Storefront.Product): String? =
        runCatching { product.withAlias(MetafieldRepository.launchDate.alias).metafield?.value }.getOrNull()

    /**
     * The product-details blocks are not configurable yet: every product screen has its countdown.
     */
    override fun hasCountdownTimerBlock(): Boolean = true
}
