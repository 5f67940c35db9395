/*
 * Hosts a horizontally paging carousel of collections for a dashboard block. The list, its snap
 * helper and the page indicator are wired once in init. Each block change then pushes new data
 * through the shared adapter.
 */
package co.belvirex.app.main.dashboard.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.PagerSnapHelper
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardCollectionsCarouselBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.viewholders.BlockViewHolder
import com.bumptech.glide.RequestManager

class DashboardCollectionsCarouselViewHolder(
    glideManager: RequestManager,
    itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_collections_carousel) {

    private val binding = ItemDashboardCollectionsCarouselBinding.bind(itemView)
    private val adapter = DashboardCollectionsCarouselAdapter(glideManager, itemsClickListener)

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: SettingsBlock) {
        // Set before collections, because the collections setter rebinds all items and they read
        // the block's overlay flag and analytics context.
        adapter.block = block

        // An empty collections list hides the indicator and both list views.
        val hasCollections = block.collectionsObjects.isNotEmpty()
        binding.apply {
            circleIndicator.setVisible(hasCollections)
            recyclerView.setVisible(hasCollections)
            recyclerViewHost.setVisible(hasCollections)
        }

        adapter.collections = block.collectionsObjects

        // Reattached after the data changes so the indicator reflects the new item count.
        binding.circleIndicator.reattach()
    }

    private fun setupRecyclerView() {
        binding.run {
            recyclerView.adapter = adapter
            PagerSnapHelper().attachToRecyclerView(recyclerView)
            circleIndicator.attachToRecyclerView(recyclerView)
        }
    }
}
