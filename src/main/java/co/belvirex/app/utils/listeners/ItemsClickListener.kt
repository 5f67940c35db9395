package co.belvirex.app.utils.listeners

import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

/**
 * Navigation asked for by dashboard blocks and product grids: a collection, a web page or a product.
 */
interface ItemsClickListener {
    fun onCollectionClicked(collection: BelvirexCollection, submittedSource: CollectionViewSource)
    fun onWebPageClick(url: String)
    fun onBlockWithProductClicked(block: SettingsBlock, productViewSource: ProductViewSource)
    fun onProductClicked(productWithIntentParams: ProductWithIntentParams)
}
