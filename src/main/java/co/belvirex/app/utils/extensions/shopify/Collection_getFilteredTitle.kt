package co.belvirex.app.utils.extensions.shopify

import com.shopify.buy3.Storefront

private val MERCHANT_TOKENS = Regex("""\s*\[[^\]]*]""")

/**
 * The title without the merchant's bracketed tokens ("Summer [app]" shows "Summer").
 */
fun Storefront.Collection.getFilteredTitle(): String? = title?.replace(MERCHANT_TOKENS, "")?.trim()
