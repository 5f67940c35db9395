package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

/**
 * The variant whose options all have the selected values (option name to value).
 */
fun Storefront.Product.variantFor(selected: Map<String, String>): Storefront.ProductVariant? =
    variants?.edges.orEmpty().map { it.node }.firstOrNull { v -> v.selectedOptions.orEmpty().all { selected[it.name] == it.value } }

/**
 * Whether a variant for sale has this value of the option, with the selected values of the other options.
 */
fun Storefront.Product.hasVariantForSale(optionName: String, value: String, selected: Map<String, String>): Boolean =
    variants?.edges.orEmpty().map { it.node }.any { v ->
        v.availableForSale == true && v.selectedOptions.orEmpty().all { if (it.name == optionName) it.value == value else selected[it.name] == it.value }
    }
