/*
 * Turns Storefront node ids into raw ids and back. rawId decodes the id from Base64 first whenever
 * the gid prefix is missing.
 */
package co.belvirex.datamodel.helpers

import android.util.Base64

import com.shopify.buy3.Storefront

/** Default id converter. */
object RawIdHelper : RawIdHelperInterface {

    private const val GLOBAL_ID_PREFIX = "gid://shopify/"

    override fun rawId(node: Storefront.Node): String {
        val id = node.id.toString()
        val globalId = if (id.startsWith(GLOBAL_ID_PREFIX)) id else String(Base64.decode(id, Base64.DEFAULT))
        return globalId.substringAfterLast('/').substringBefore('?')
    }

    override fun toCollectionId(rawId: String) = "${GLOBAL_ID_PREFIX}Collection/$rawId"

    override fun toProductId(rawId: String) = "${GLOBAL_ID_PREFIX}Product/$rawId"
}
