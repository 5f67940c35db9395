/*
 * Renders a dashboard custom block in a view driven by CustomBlockViewHolderHelper. On bind it
 * shows a progress bar and hides the custom view, then hands the block's id, source and variables
 * to the helper. When the helper calls readyToShow through CustomBlockWebViewListener, the two
 * views swap back.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup

import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardCustomBlockBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setMultiplier
import co.belvirex.app.utils.viewholders.BlockViewHolder
import co.belvirex.commonui.extensions.view.invisible
import co.belvirex.commonui.extensions.view.visible
import co.belvirex.commonui.helpers.CustomBlockViewHolderHelper
import co.belvirex.commonui.helpers.CustomBlockWebViewHelper
import co.belvirex.commonui.listeners.CustomBlockWebViewListener

class DashboardCustomBlockViewHolder(
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_custom_block), CustomBlockWebViewListener {

    companion object {
        /**
         * One map shared by every instance of this holder, handed to each helper.
         */
        val customBlockWebViewCache = HashMap<String, CustomBlockWebViewHelper>()
    }

    private val binding = ItemDashboardCustomBlockBinding.bind(itemView)
    private val customBlockViewHolderHelper =
        CustomBlockViewHolderHelper(customBlockWebViewCache, this)

    override fun onBlockChange(block: SettingsBlock) {
        binding.customBlock.setMultiplier(block.multiplier ?: CustomBlockViewHolderHelper.DEFAULT_MULTIPLIER)

        // The multiplier is applied before these checks. A block missing its source or variables
        // keeps the visibility state the views already had.
        val source = block.source ?: return
        val customBlockVariables = block.customBlockVariables ?: return

        binding.loadingProgressBar.visible()

        binding.customView.invisible()

        customBlockViewHolderHelper.bind(
            binding.customView,
            block.id ?: "",
            source,
            customBlockVariables
        )
    }

    override fun readyToShow() {
        binding.loadingProgressBar.invisible()
        binding.customView.visible()
    }
}
