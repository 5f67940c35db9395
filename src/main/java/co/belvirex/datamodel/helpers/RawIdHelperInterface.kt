package co.belvirex.datamodel.helpers

import com.shopify.buy3.Storefront

/** Converts between Storefront global ids ("gid://shopify/Collection/123") and raw numeric ids ("123"). */
interface RawIdHelperInterface {
    /**
     * Raw id of a product, collection or variant.
     */
    fun rawId(node: Storefront.Node): String
    fun toCollectionId(rawId: String): String
    fun toProductId(rawId: String): String
}
