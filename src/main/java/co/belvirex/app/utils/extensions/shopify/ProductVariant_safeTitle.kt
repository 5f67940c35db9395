package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

private const val DEFAULT_VARIANT_TITLE = "Default Title"

/** The variant title; null for the only variant of a product without options and when the title was not queried. */
val Storefront.ProductVariant.safeTitle: String?
    get() = runCatching { title }.getOrNull()?.takeIf { it != DEFAULT_VARIANT_TITLE }
