/*
 * Models dashboard block results as a closed set of payload types, so a when over
 * DashboardBlocksPayload can cover every case; each loaded case pairs its lists with an Int
 * position.
 */
package co.belvirex.app.main.utils.sealeds

import co.belvirex.app.models.ugc.UGCImage
import co.belvirex.app.utils.pokos.ProductWithVariantId
import com.shopify.buy3.Storefront

sealed class DashboardBlocksPayload {
    object Init : DashboardBlocksPayload()
    data class CollectionsLoaded(
        val collections: List<Storefront.Collection>,
        val position: Int
    ) : DashboardBlocksPayload()
    /**
     * Delivers collections and products together in one payload with a single position.
     */
    data class CollectionsAndAlgoliaProductsLoaded(
        val collections: List<Storefront.Collection>,
        val algoliaProducts: List<Storefront.Product>,
        val position: Int
    ) : DashboardBlocksPayload()
    data class RecentlyViewedLoaded(
        val productsWithVariantId: List<ProductWithVariantId>,
        val position: Int
    ) : DashboardBlocksPayload()
    data class UGCImagesLoaded(
        val ugcImages: List<UGCImage>,
        val position: Int
    ) : DashboardBlocksPayload()
}
