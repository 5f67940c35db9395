/*
 * Binds one dashboard settings block to a carousel row for the first collection the block lists.
 * onBlockChange gets that collection and its products, and hides the whole row unless both exist.
 * When a collection is present, it installs a new carousel adapter, sets the title and wires the
 * view-all link.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardSingleCollectionCarouselBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.isVisible
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.viewholders.BlockViewHolder

/**
 * Each block in dashboard presents a single horizontal "carousel" component
 *
 */
internal class  DashboardSingleCollectionCarouselViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(
    parent,
    R.layout.item_dashboard_single_collection_carousel
) {

    private val binding = ItemDashboardSingleCollectionCarouselBinding.bind(itemView)

    override fun onBlockChange(block: SettingsBlock) {
        // Any collections after the first are ignored.
        val collection = block.collectionsObjects.firstOrNull()
        val products = getProducts(block, collection)

        // A collection with no products still hides the row, even though an adapter with zero
        // items is installed below.
        val hasCollection = block.collectionsObjects.isNotEmpty() && products.isNotEmpty()

        binding.topSpace.isVisible = hasCollection
        binding.middleSpace.isVisible = hasCollection
        binding.bottomSpace.isVisible = hasCollection
        binding.dividerView.isVisible = hasCollection
        binding.collectionTitle.isVisible = hasCollection
        binding.viewAll.isVisible = hasCollection
        binding.recyclerView.isVisible = hasCollection

        // With no collection, the adapter, title and listener from an earlier bind stay on this
        // reused holder, hidden.
        collection?.toBelvirexCollection()?.let { belvirexCollection ->
            binding.recyclerView.adapter = DashboardSingleCollectionCarouselAdapter(
                glideManager,
                belvirexCollection,
                itemsClickListener,
                block,
            ).apply {
                // The setter runs inside apply, before the adapter is attached to the
                // RecyclerView.
                this.products = products
            }

            binding.collectionTitle.text = belvirexCollection.displayTitle

            binding.viewAll.setSafeOnClickListener {
                itemsClickListener.onCollectionClicked(belvirexCollection, CollectionViewSource.dashboard_single_collection_carousel)
            }
        }
    }
}
