/*
 * Builds Storefront GraphQL query objects for collections without running them; callers execute
 * the returned QueryRootQuery elsewhere. Every method wraps its selection in
 * ShopifyHelper.queryWithCountryContext. Methods taking ID lists pass them through
 * trimInputArrayToShopLimit before turning each string into an ID, and numeric counts go through
 * requestLimit. Which collection fields come back is decided by the fragment extension functions,
 * in either a with-products or a collection-only form.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.extensions.fragmentForCollection
import co.belvirex.app.utils.extensions.fragmentForCollectionOnly
import co.belvirex.app.utils.extensions.fragmentForStandardProductImage
import co.belvirex.app.utils.pokos.Metafield
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

object CollectionQueries {

    fun queryForCollectionsWithProducts(collectionsIds: List<String>, productLimit: Int): Storefront.QueryRootQuery {
        // The ID list is trimmed before conversion, and only the onCollection inline fragment
        // selects fields, so a node that is not a collection comes back without collection fields.
        val graphIds = ShopifyHelper.trimInputArrayToShopLimit(collectionsIds).map { id -> ID(id) }
        // The product count sent to the fragment is whatever requestLimit returns for
        // productLimit, not productLimit itself.
        val requestLimit = ShopifyHelper.requestLimit(productLimit)
        return ShopifyHelper.queryWithCountryContext { query ->
            query.nodes(graphIds) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollection(requestLimit)
                }
            }
        }
    }

    /**
     * requiredMetafields defaults to null and is forwarded unchanged to fragmentForCollection, so
     * the fragment decides which extra metafields are selected.
     */
    fun queryForCollectionWithProducts(collectionId: String, productLimit: Int, requiredMetafields: List<Metafield>? = null): Storefront.QueryRootQuery {
        val requestLimit = ShopifyHelper.requestLimit(productLimit)
        return ShopifyHelper.queryWithCountryContext { query ->
            query.node(ID(collectionId)) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollection(requestLimit, requiredMetafields)
                }
            }
        }
    }

    /**
     * Selects collection fields only, with no product connection, by global node ID.
     */
    fun queryForCollectionOnlyById(collectionId: String): Storefront.QueryRootQuery = ShopifyHelper.queryWithCountryContext { query ->
        query.node(ID(collectionId)) { nodeQuery ->
            nodeQuery.onCollection { collectionQuery ->
                collectionQuery.fragmentForCollectionOnly()
            }
        }
    }

    /**
     * Uses the root collection field keyed by handle instead of node, so no global ID is needed;
     * the handle is set inside the arguments lambda.
     */
    fun queryForCollectionOnlyByHandle(collectionHandle: String): Storefront.QueryRootQuery = ShopifyHelper.queryWithCountryContext { query ->
        query.collection({
            it.handle(collectionHandle)
        }) { collectionQuery ->
            collectionQuery.fragmentForCollectionOnly()
        }
    }

    /**
     * Overloads the ID-list version by paging the root collections connection instead, taking the
     * first requestLimit(maxCollections) collections (50 by default), with fragmentForCollection
     * on its own defaults.
     */
    fun queryForCollectionsWithProducts(maxCollections: Int = 50): Storefront.QueryRootQuery {
        val requestLimit = ShopifyHelper.requestLimit(maxCollections)
        return ShopifyHelper.queryWithCountryContext { query ->
            query.collections({ it.first(requestLimit) }) { connectionQuery ->
                connectionQuery.edges { edgeQuery ->
                    edgeQuery.node { collectionQuery ->
                        collectionQuery.fragmentForCollection()
                    }
                }
            }
        }
    }

    /**
     * Notifications need only a preview, so by default one product per collection and as many
     * images as products are requested; changing the product cap moves the image cap with it.
     */
    private const val NOTIFICATIONS_MAX_PRODUCTS = 1
    private const val NOTIFICATIONS_MAX_IMAGES = NOTIFICATIONS_MAX_PRODUCTS

    /**
     * Selects the title plus the first productsLimit products per collection, each with its first
     * imagesLimit images; with the defaults that is at most one product with one image per
     * collection.
     */
    fun queryForNotificationsCollections(
        collectionIds: List<String>,
        maxProducts: Int = NOTIFICATIONS_MAX_PRODUCTS,
        maxImages: Int = NOTIFICATIONS_MAX_IMAGES
    ): Storefront.QueryRootQuery {
        val graphIds = ShopifyHelper.trimInputArrayToShopLimit(collectionIds).map { id -> ID(id) }
        val productsLimit = ShopifyHelper.requestLimit(maxProducts)
        val imagesLimit = ShopifyHelper.requestLimit(maxImages)
        return ShopifyHelper.queryWithCountryContext { query ->
            query.nodes(graphIds) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    // Fetch the title of the collection
                    // and the first products with their images.
                    collectionQuery.title()
                        .products({ args ->
                            args.first(productsLimit)
                        }) { productConnectionQuery ->
                            productConnectionQuery.edges { productEdgeQuery ->
                                productEdgeQuery.node { productQuery ->
                                    // For each product, fetch the images.
                                    productQuery.images({ imageArgs ->
                                        imageArgs.first(imagesLimit)
                                    }) { imageConnectionQuery ->
                                        imageConnectionQuery.fragmentForStandardProductImage()
                                    }
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * Same trimmed node lookup as the with-products variant, but collection-only fields, so no
     * products are fetched.
     */
    fun queryForCollectionsOnlyFromIDs(collectionsIds: List<String>): Storefront.QueryRootQuery {
        val graphIds = ShopifyHelper.trimInputArrayToShopLimit(collectionsIds).map { id -> ID(id) }
        return ShopifyHelper.queryWithCountryContext { query ->
            query.nodes(graphIds) { nodeQuery ->
                nodeQuery.onCollection { collectionQuery ->
                    collectionQuery.fragmentForCollectionOnly()
                }
            }
        }
    }
}
