/*
 * Declares the suspend lookups a collections data source must provide, returning either raw
 * Storefront models or BelvirexCollection models. Lookups marked @Throws signal a missing
 * collection with FailedToFindCollectionException, while others return nullable lists instead.
 */
package co.belvirex.app.utils.dataSources.shopify.collections

import co.belvirex.app.utils.pokos.Metafield
import co.belvirex.app.utils.sealeds.exceptions.FailedToFindDataException
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.shopify.buy3.Storefront

/**
 * Collection lookups returning Storefront or BelvirexCollection models; every call suspends, so
 * callers need a coroutine.
 */
interface CollectionsDataSourceInterface {

    /**
     * Both the list and its entries are nullable, so callers must handle a null result and null
     * elements separately.
     */
    suspend fun getCollectionsForNotifications(collectionIds: List<String>): List<Storefront.Collection?>?

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun getCollectionsWithProducts(): List<Storefront.Collection>

    /**
     * Unlike the string-ID lookups, IDs here are Long; the list and each element may be null, and
     * limit defaults to 3.
     */
    suspend fun getCollectionsWithProducts(collectionIds: List<Long?>?, limit: Int? = 3): List<Storefront.Collection>

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun findCollectionById(collectionId: String): BelvirexCollection

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun findCollectionByHandle(collectionHandle: String): BelvirexCollection

    /**
     * Returns a nullable list rather than declaring the not-found exception.
     */
    suspend fun findCollectionsByIds(collectionIds: List<String>): List<BelvirexCollection>?

    @Throws(FailedToFindDataException.FailedToFindCollectionException::class)
    suspend fun findProductsByCollectionId(collectionId: String, limit: Int, requiredMetafields: List<Metafield>? = null): List<Storefront.Product>
}
