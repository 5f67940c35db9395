/*
 * Wraps each Storefront product in a ProductWithVariant, keeping the list order.
 */
package co.belvirex.app.utils.extensions.shopify

import co.belvirex.app.models.app.ProductWithVariant
import com.shopify.buy3.Storefront

fun List<Storefront.Product>.asProductWithVariantList(): List<ProductWithVariant> = map { ProductWithVariant(it) }
