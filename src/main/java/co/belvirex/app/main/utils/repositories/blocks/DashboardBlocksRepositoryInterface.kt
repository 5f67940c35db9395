/*
 * Dashboard data contract; every fetch is a suspend function.
 */
package co.belvirex.app.main.utils.repositories.blocks

import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.ugc.UGCImage
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront

interface DashboardBlocksRepositoryInterface {
    /**
     * The settings' blocks, or those of the multi-block section (or drop page) named multiBlockName.
     */
    suspend fun getAllKnownBlocks(multiBlockName: String?): List<SettingsBlock>

    /**
     * True when a usable UGC integration is configured.
     */
    val isUGCEnabled: Boolean

    suspend fun getCollections(itemCount: Int?, collectionIds: List<Long?>): List<Storefront.Collection>

    /**
     * Products of the collection in the search index's order.
     */
    suspend fun getAlgoliaProducts(collection: Storefront.Collection): List<Storefront.Product>

    suspend fun getRecentlyViewed(): List<ProductWithVariantId>

    suspend fun getUGCImages(): List<UGCImage>
}
