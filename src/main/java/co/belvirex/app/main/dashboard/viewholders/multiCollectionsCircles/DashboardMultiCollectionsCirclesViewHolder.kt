/*
 * Hosts the circles block, owning one adapter that is attached to the RecyclerView at
 * construction. Each block change hands the adapter the block, toggles the list and divider, and
 * then supplies the collections.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardMultiCollectionsCirclesBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.viewholders.BlockViewHolder
import com.bumptech.glide.RequestManager

class DashboardMultiCollectionsCirclesViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_multi_collections_circles) {
    private val binding = ItemDashboardMultiCollectionsCirclesBinding.bind(itemView)

    private val adapter =
        DashboardMultiCollectionsCirclesAdapter(glideManager, itemsClickListener)

    init {
        binding.recyclerView.adapter = adapter
    }

    override fun onBlockChange(block: SettingsBlock) {
        // Must come before the collections assignment, because that setter rebinds items, which
        // read block for hideTitles.
        adapter.block = block
        (block.collectionsObjects.isNotEmpty()).also {
            binding.recyclerView.setVisible(it)
            binding.dividerView.setVisible(it)
        }
        // An empty list still goes to the adapter, giving zero items while the list and divider
        // are hidden.
        adapter.collections = block.collectionsObjects
    }
}
