/*
 * Bundles a Storefront product with the source that opened it and an optional collection. Without
 * a collection, the id and title are null and isPlusSize is false.
 */
package co.belvirex.app.models

import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.extensions.orFalse

import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource
import com.belvirex.tracker.events.SearchType

data class ProductWithIntentParams(val product: Storefront.Product,
                                   val source: ProductViewSource,
                                   val collection: BelvirexCollection? = null) {
    val collectionRawId = collection?.id
    val collectionTitle = collection?.displayTitle
    /**
     * A null collection or a null flag both give false.
     */
    val isPlusSize = collection?.isPlusSize.orFalse()

    /**
     * Only the four search sources listed have their own search type. Every other source,
     * including non-search ones, maps to text; for example, search_barcode gives barcode.
     */
    val searchTypeFromProductSource: SearchType
        get() = when (source) {
            ProductViewSource.search_barcode -> SearchType.barcode
            ProductViewSource.search_image_shop_similar -> SearchType.image_shop_similar
            ProductViewSource.search_image_upload -> SearchType.image_upload
            ProductViewSource.search_image_select -> SearchType.image_select
            else -> SearchType.text
        }

}
