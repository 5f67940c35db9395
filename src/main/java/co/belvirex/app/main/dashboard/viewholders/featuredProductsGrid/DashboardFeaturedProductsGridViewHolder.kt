/*
 * Shows a dashboard block as a titled grid of products taken from the block's first collection,
 * with a view-all action that opens that collection. Construction binds the layout and attaches
 * one grid adapter to the RecyclerView, and that adapter is reused for every block the holder is
 * bound to. Each onBlockChange passes the block to the adapter, shows or hides all section views
 * together, and then fills products, title and click handler from the first collection when one
 * exists.
 */
package co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardFeaturedProductsGridBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.adapters.FeaturedProductsGridAdapter
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.viewholders.BlockViewHolder
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource

class DashboardFeaturedProductsGridViewHolder(
    glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_featured_products_grid) {
    private val binding = ItemDashboardFeaturedProductsGridBinding.bind(itemView)

    /**
     * Created once per holder and kept across rebinds, so every block bound here goes through this
     * same adapter instance.
     */
    private val adapter = FeaturedProductsGridAdapter(glideManager, itemsClickListener)

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: SettingsBlock) {
        adapter.setBlock(block)

        val collection = block.collectionsObjects.firstOrNull()
        val products = block.getProducts(collection)

        // The section shows only when there is a collection and it yields at least one product;
        // for example, one collection with zero products hides every view, spacers included, so
        // the block takes no visible room.
        val showView = block.collectionsObjects.isNotEmpty() && products.isNotEmpty()
        binding.apply {
            topSpace.setVisible(showView)
            middleSpace.setVisible(showView)
            bottomSpace.setVisible(showView)
            collectionTitle.setVisible(showView)
            viewAll.setVisible(showView)
            recyclerView.setVisible(showView)
        }

        // This runs whenever a collection exists, even if the views above were hidden, so the
        // adapter still gets the possibly empty product list and the title is set.
        block.collectionsObjects.firstOrNull()?.let {
            val belvirexCollection = it.toBelvirexCollection()
            adapter.setProducts(block.getProducts(collection))

            binding.apply {
                collectionTitle.text = belvirexCollection.displayTitle
                // Set again on each block change, so the click reports the collection captured for
                // the block now bound.
                viewAll.setSafeOnClickListener {
                    itemsClickListener.onCollectionClicked(
                        belvirexCollection,
                        CollectionViewSource.dashboard_featured_products
                    )
                }
            }
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
    }
}
