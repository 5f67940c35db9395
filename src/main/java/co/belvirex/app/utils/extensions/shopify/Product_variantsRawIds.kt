package co.belvirex.app.utils.extensions.shopify

import co.belvirex.datamodel.helpers.RawIdHelperInterface
import com.shopify.buy3.Storefront

/**
 * Raw ids of the queried variants.
 */
fun Storefront.Product.variantsRawIds(rawIdHelper: RawIdHelperInterface): List<String> =
    variants?.edges.orEmpty().mapNotNull { it.node?.let(rawIdHelper::rawId) }
