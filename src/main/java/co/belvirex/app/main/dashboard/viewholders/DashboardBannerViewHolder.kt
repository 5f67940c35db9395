/*
 * Binds a dashboard image-banner block to its row. It registers click handling and a view event
 * for the block, using dashboard_image_banner as both the collection and the product source. It
 * then sizes, scales and loads the image through the RequestManager passed in. Last, it picks the
 * image's accessibility description from the block's action option, so a screen reader announces
 * where a tap leads.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardBannerBinding
import co.belvirex.app.main.utils.extensions.setupClick
import co.belvirex.app.main.utils.extensions.setupViewEvent
import co.belvirex.app.models.settings.ActionEnum
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.getString
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setMultiplier
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.viewholders.BlockViewHolder

import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

import co.belvirex.app.R as AppR

internal class DashboardBannerViewHolder(
    private val glideManager: RequestManager,
    val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_banner) {

    private val binding = ItemDashboardBannerBinding.bind(itemView)

    override fun onBlockChange(block: SettingsBlock) {
        setupClick(
            itemsClickListener,
            block,
            CollectionViewSource.dashboard_image_banner,
            ProductViewSource.dashboard_image_banner
        )
        setupViewEvent(block)

        binding.image.apply {
            // A block without a multiplier passes 1f.
            setMultiplier(block.multiplier ?: 1f)
            setImageScale(block.imageFill)
            setUrlWithOwner(glideManager, block.imageSrc)
            // The else branch covers every other action option, and also a null one, with the
            // generic image description.
            contentDescription = when (block.actionOption) {
                ActionEnum.COLLECTION -> {
                    // Only the first linked collection's title goes into the text. When the block
                    // has no collections, null is passed as the format argument.
                    String.format(
                        getString(AppR.string.main_a11y_image_block_collection_destination),
                        block.collectionsObjects.firstOrNull()?.title
                    )
                }

                ActionEnum.PRODUCT -> getString(AppR.string.main_a11y_image_block_product_destination)
                ActionEnum.WEB_PAGE -> getString(AppR.string.main_a11y_image_block_webpage_destination)
                else -> getString(AppR.string.main_a11y_image_block)
            }
        }
    }
}
