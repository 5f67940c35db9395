/*
 * Loads one full product by global id. The node query is built in the device's country context
 * with the product fragment, sent through ShopifyGraphClient, and the answer is cast to a product.
 */
package co.belvirex.app.utils.dataSources.shopify.products

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyGraphClient
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForProduct
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object ShopifyProductsDataSource {

    /** The full product of a global id ("gid://shopify/Product/123"); throws FailedToFindProductException when there is none. */
    suspend fun findProductById(id: String): Storefront.Product {
        val query = ShopifyHelper.queryWithCountryContext { query ->
            query.node(ID(id)) { nodeQuery ->
                nodeQuery.onProduct { productQuery -> productQuery.fragmentForProduct() }
            }
        }
        // A missing node, or a node of another type, throws rather than returning null.
        return ShopifyGraphClient.query(query).node as? Storefront.Product
            ?: throw FailedToFindDataException.FailedToFindProductException()
    }
}
