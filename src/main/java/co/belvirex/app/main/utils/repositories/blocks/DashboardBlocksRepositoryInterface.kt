package co.belvirex.app.main.utils.repositories.blocks

import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.ugc.UGCImage
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront

/**
 * Source of the dashboard blocks and of the data they load.
 */
interface DashboardBlocksRepositoryInterface {
    /**
     * The dashboard blocks of the settings, or those of the multi-block section (or drop page) named multiBlockName.
     */
    suspend fun getAllKnownBlocks(multiBlockName: String?): List<SettingsBlock>

    val isUGCEnabled: Boolean

    /**
     * The collections of the raw ids, in that order, each with up to itemCount products.
     */
    suspend fun getCollections(itemCount: Int?, collectionIds: List<Long?>): List<Storefront.Collection>

    /**
     * The products of the collection in the order of the store's Algolia index.
     */
    suspend fun getAlgoliaProducts(collection: Storefront.Collection): List<Storefront.Product>

    /**
     * The recently viewed products, newest first.
     */
    suspend fun getRecentlyViewed(): List<ProductWithVariantId>

    suspend fun getUGCImages(): List<UGCImage>
}
