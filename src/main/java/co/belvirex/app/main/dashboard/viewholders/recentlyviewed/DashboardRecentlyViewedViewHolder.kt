/*
 * Shows a settings block's recently viewed products by passing the block's product list to a
 * ProductWithVariantAdapter. When that list is empty, the divider, title and list are hidden
 * together. The adapter is created once per holder and attached in init, so each onBlockChange
 * only swaps data.
 */
package co.belvirex.app.main.dashboard.viewholders.recentlyviewed

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardRecentlyViewedBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.adapters.ProductWithVariantAdapter
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.viewholders.BlockViewHolder
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

class DashboardRecentlyViewedViewHolder(glideManager: RequestManager,
                                        itemsClickListener: ProductWithVariantIdListener,
                                        parent: ViewGroup):
    BlockViewHolder(parent, R.layout.item_dashboard_recently_viewed) {

    private val binding = ItemDashboardRecentlyViewedBinding.bind(itemView)

    /**
     * Product clicks go to the listener passed in, tagged with the dashboard_recently_viewed_block
     * view source.
     */
    private val adapter = ProductWithVariantAdapter(
        glideManager,
        itemsClickListener,
        ProductViewSource.dashboard_recently_viewed_block
    )

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: SettingsBlock) {
        with(binding){
            // One flag drives all three views, so the title and divider never show without the
            // list.
            val isShow = block.recentlyViewedProducts.isNotEmpty()
            dividerView.setVisible(isShow)
            titleTextView.setVisible(isShow)
            recyclerView.setVisible(isShow)

            // Bind is called even when the list is empty, so the adapter always receives the
            // current block's list rather than keeping the previous one.
            adapter.bind(block.recentlyViewedProducts)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
    }

}
