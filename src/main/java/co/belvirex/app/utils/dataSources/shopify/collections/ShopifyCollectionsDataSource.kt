/*
 * Reads Shopify collections and their products. Each method builds a query with CollectionQueries,
 * sends it through ShopifyGraphClient.query, and picks collections or products out of the answer.
 * Single-collection lookups throw FailedToFindCollectionException when nothing usable comes back.
 * List lookups drop what is missing instead.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyGraphClient
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * Runs the CollectionQueries builders through the Storefront client. Ids are global ids unless named raw.
 */
object ShopifyCollectionsDataSource : CollectionsDataSourceInterface {

    /**
     * Products per collection when getCollectionsWithProducts is given a null limit.
     */
    private const val DEFAULT_PRODUCT_LIMIT = 3

    /**
     * The collections among the answer's nodes. Null nodes and nodes of other types are dropped,
     * and a null list gives an empty one.
     */
    private fun Storefront.QueryRoot.collections(): List<Storefront.Collection> = nodes.orEmpty().filterIsInstance<Storefront.Collection>()

    /**
     * One entry per node, with null where a node is null or not a collection. The whole result is
     * null when the answer has no nodes list.
     */
    override suspend fun getCollectionsForNotifications(collectionIds: List<String>): List<Storefront.Collection?>? =
        ShopifyGraphClient.query(CollectionQueries.queryForNotificationsCollections(collectionIds)).nodes?.map { it as? Storefront.Collection }

    override suspend fun getCollectionsWithProducts(): List<Storefront.Collection> =
        ShopifyGraphClient.query(CollectionQueries.queryForCollectionsWithProducts()).collections?.edges.orEmpty().map { it.node }

    /**
     * Raw ids, nulls skipped; the collections come in the order asked, those not found left out.
     */
    override suspend fun getCollectionsWithProducts(collectionIds: List<Long?>?, limit: Int?): List<Storefront.Collection> {
        // For example, [5, null, 7] becomes the global ids of 5 and 7 through
        // RawIdHelper.toCollectionId.
        val ids = collectionIds.orEmpty().filterNotNull().map { RawIdHelper.toCollectionId(it.toString()) }
        // Returns early so no query is sent for an empty id list.
        if (ids.isEmpty()) return emptyList()
        return ShopifyGraphClient.query(CollectionQueries.queryForCollectionsWithProducts(ids, limit ?: DEFAULT_PRODUCT_LIMIT)).collections()
    }

    override suspend fun findCollectionById(collectionId: String): BelvirexCollection =
        (ShopifyGraphClient.query(CollectionQueries.queryForCollectionOnlyById(collectionId)).node as? Storefront.Collection)
            ?.toBelvirexCollection() ?: throw FailedToFindDataException.FailedToFindCollectionException()

    override suspend fun findCollectionByHandle(collectionHandle: String): BelvirexCollection =
        ShopifyGraphClient.query(CollectionQueries.queryForCollectionOnlyByHandle(collectionHandle)).collection
            ?.toBelvirexCollection() ?: throw FailedToFindDataException.FailedToFindCollectionException()

    override suspend fun findCollectionsByIds(collectionIds: List<String>): List<BelvirexCollection> =
        ShopifyGraphClient.query(CollectionQueries.queryForCollectionsOnlyFromIDs(collectionIds)).collections().map { it.toBelvirexCollection() }

    override suspend fun findProductsByCollectionId(collectionId: String, limit: Int, requiredMetafields: List<Metafield>?): List<Storefront.Product> {
        val query = CollectionQueries.queryForCollectionWithProducts(collectionId, limit, requiredMetafields)
        // A node that is absent or not a collection throws. A collection whose products are null
        // gives an empty list.
        val collection = ShopifyGraphClient.query(query).node as? Storefront.Collection
            ?: throw FailedToFindDataException.FailedToFindCollectionException()
        return collection.products?.edges.orEmpty().map { it.node }
    }
}
