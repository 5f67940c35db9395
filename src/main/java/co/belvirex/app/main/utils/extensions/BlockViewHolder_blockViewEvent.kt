/*
 * Logs an impression analytics event for a settings block, choosing the event by the block's
 * action option. The block is first stamped with the holder's adapter position as a string.
 * Collection and web page blocks log only when their first collection or their destination is
 * present, product and static blocks always log, and any other option logs nothing.
 */
package co.belvirex.app.main.utils.extensions

import co.belvirex.app.models.settings.ActionEnum
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.viewholders.BlockViewHolder

/**
 * Sets up the block impression view event
 */
fun BlockViewHolder.setupViewEvent(block: SettingsBlock) {
    // Set before the branch, so the index is updated even when no event ends up being logged.
    block.index = adapterPosition.toString()

    // Track impression
    when (block.actionOption) {
        ActionEnum.COLLECTION -> {
            // Only the first collection is reported; an empty list means no impression is logged
            // for this block.
            block.collectionsObjects.firstOrNull()?.let {
                // Track impression
                AnalyticsHelper.newInstance().logCollectionBlockViewed(block, it.toBelvirexCollection())
            }
        }
        ActionEnum.WEB_PAGE -> {
            // A null destination skips the impression entirely.
            block.destination?.let {
                // Track impression
                AnalyticsHelper.newInstance().logWebPageBlockViewed(block)
            }
        }
        ActionEnum.PRODUCT -> {
            // Track impression
            AnalyticsHelper.newInstance().logProductBlockViewed(block)
        }
        // Static blocks get an impression here, though setupClick has no branch for them, so they
        // log views but not clicks.
        ActionEnum.STATIC -> {
            // Track impression
            AnalyticsHelper.newInstance().logStaticBlockViewed(block)
        }
        else -> {
            // no-op
        }
    }
}
