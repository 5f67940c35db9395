/*
 * Renders a dashboard block as a scaling carousel of product cards from the block's first
 * collection, with a title and a view all link. On each block change it derives the collection and
 * its products. It hides every section when there is no collection or no products. Otherwise it
 * builds a fresh card adapter for that block and collection and scrolls to the second card.
 * Carousel layout and scale effect are set once in init, since they do not depend on the block.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardSingleCollectionCardBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.viewholders.BlockViewHolder
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.CollectionViewSource
import com.yarolegovich.discretescrollview.transform.Pivot
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class DashboardSingleCollectionCardViewHolder(private val glideManager: RequestManager,
                                              internal val itemsClickListener: ItemsClickListener,
                                              parent: ViewGroup):
    BlockViewHolder(parent, R.layout.item_dashboard_single_collection_card) {

    private val binding = ItemDashboardSingleCollectionCardBinding.bind(itemView)

    init {
        setupRecyclerView()
    }

    override fun onBlockChange(block: SettingsBlock) {
        // Only the first collection is used; any further collections in the block are ignored.
        val collection = block.collectionsObjects.firstOrNull()
        val belvirexCollection = collection?.toBelvirexCollection()
        val products = getProducts(block, collection)
        // For example, a present collection with zero products gives false and hides all six views
        // below.
        val hasProducts = collection != null && products.isNotEmpty()

        with(binding){
            topSpace.setVisible(hasProducts)
            middleSpace.setVisible(hasProducts)
            bottomSpace.setVisible(hasProducts)
            recyclerView.setVisible(hasProducts)
            viewAll.setVisible(hasProducts)
            collectionTitle.setVisible(hasProducts)

            // The listener is reset on every block change; with no collection the tap does
            // nothing.
            viewAll.setSafeOnClickListener {
                belvirexCollection?.let {
                    itemsClickListener.onCollectionClicked(
                        collection =  it,
                        submittedSource = CollectionViewSource.dashboard_single_collection_grid
                    )
                }
            }

            collectionTitle.text = belvirexCollection?.displayTitle

            val cardAdapter =
                DashboardSingleCollectionCardAdapter(
                    glideManager,
                    itemsClickListener,
                    block,
                    belvirexCollection
                )
            // Products are set before the adapter is attached, so the list already holds its items
            // when the RecyclerView first lays it out.
            cardAdapter.products = products
            recyclerView.adapter = cardAdapter
            // Starting at index 1 puts the card at index 0 beside the centered one.
            recyclerView.scrollToPosition(1)
        }
    }

    private fun setupRecyclerView() {
        with(binding.recyclerView) {
            // Lays out three extra items outside the visible area.
            setOffscreenItems(3)

            setOverScrollEnabled(true)

            // The centered card keeps full size, and cards shrink toward 85 percent as they move
            // away from the center, each scaled about its own middle.
            setItemTransformer(
                ScaleTransformer.Builder()
                    .setMaxScale(1.0f)
                    .setMinScale(0.85f)
                    .setPivotX(Pivot.X.CENTER)
                    .setPivotY(Pivot.Y.CENTER)
                    .build()
            )
        }
    }
}
