package co.belvirex.app.main.utils.extensions

import co.belvirex.app.models.settings.ActionEnum
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.viewholders.BlockViewHolder
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

/**
 * Sets up the click listener on the block item view.
 *
 * @param itemsClickListener The clickListener
 * @param block The block data object model
 * @param collectionViewSource The collection view source, used for tracking
 * @param productViewSource The product view source, used for tracking
 */
fun BlockViewHolder.setupClick(
    itemsClickListener: ItemsClickListener,
    block: SettingsBlock,
    collectionViewSource: CollectionViewSource,
    productViewSource: ProductViewSource
) {
    itemView.setSafeOnClickListener {
        // Stored before tracking so the analytics calls below carry the position the block holds
        // when tapped, not when it was bound.
        block.index = adapterPosition.toString()

        // STATIC and any other action ignore taps, though STATIC still logs impressions.
        when (block.actionOption) {
            ActionEnum.COLLECTION -> {
                // No collection loaded yet (the list is emptied before each sync) means the tap is
                // neither tracked nor acted on.
                block.collectionsObjects.firstOrNull()?.let {
                    // Track click
                    AnalyticsHelper.newInstance().logCollectionBlockClicked(block, it.toBelvirexCollection())
                    // Go to Collection screen
                    itemsClickListener.onCollectionClicked(it.toBelvirexCollection(), collectionViewSource)
                }
            }
            ActionEnum.WEB_PAGE -> {
                // A block without a destination ignores the tap.
                block.destination?.let { url ->
                    // Track click
                    AnalyticsHelper.newInstance().logWebPageBlockClicked(block)
                    // Go to Web Page screen
                    itemsClickListener.onWebPageClick(url)
                }
            }
            // Not guarded: the whole block is passed on whether or not its products have loaded.
            ActionEnum.PRODUCT -> {
                // Track click
                AnalyticsHelper.newInstance().logProductBlockClicked(block)
                // Go to Product screen
                itemsClickListener.onBlockWithProductClicked(block, productViewSource)
            }
            else -> {
                // no-op
            }
        }
    }
}
