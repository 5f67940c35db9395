/*
 * Shows the products of one dashboard block as a grid, each bound with setupProductView. The block
 * and the product list are held separately. Only setProducts redraws the grid. The block is read
 * when a row is tapped, so a block set after binding still applies to rows already on screen.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCard.DashboardSingleCollectionCardItemViewHolder
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.belvirex.tracker.events.ProductViewSource
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * Product grid of the featured-products block; a tap logs it and opens the product within the block's collection.
 */
class FeaturedProductsGridAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardSingleCollectionCardItemViewHolder>() {

    private var block: SettingsBlock? = null
    private var products: List<Storefront.Product> = emptyList()

    /**
     * Nothing is redrawn here, since bound rows do not show the block.
     */
    fun setBlock(block: SettingsBlock) {
        this.block = block
    }

    fun setProducts(products: List<Storefront.Product>) {
        this.products = products
        // Each call rebinds every row, whatever changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DashboardSingleCollectionCardItemViewHolder(glideManager, parent, filterPlusSizeImages = false)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: DashboardSingleCollectionCardItemViewHolder, position: Int) {
        val product = products[position]
        holder.setupProductView(product)
        holder.itemView.setSafeOnClickListener {
            // A tap before setBlock has run does nothing: it sends no analytics event and opens no
            // product.
            val block = block ?: return@setSafeOnClickListener
            AnalyticsHelper.newInstance().logFeaturedProductsGridProductClicked(block, product)
            // The product opens within the block's first collection, or with no collection when
            // the block has none.
            itemsClickListener.onProductClicked(ProductWithIntentParams(product, ProductViewSource.dashboard_single_collection_grid,
                block.collectionsObjects.firstOrNull()?.toBelvirexCollection()))
        }
    }
}
