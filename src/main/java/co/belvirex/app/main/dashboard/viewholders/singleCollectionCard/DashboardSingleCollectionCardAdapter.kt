/*
 * Feeds one collection's products into card view holders and handles taps on them. Each bind sets
 * up the product view and installs a click handler. That handler logs an analytics event for the
 * block and product, then forwards a ProductWithIntentParams carrying the single collection grid
 * source and the collection. The block and collection are fixed at construction, so a different
 * block needs a new adapter.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.extensions.orFalse
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class DashboardSingleCollectionCardAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val block: SettingsBlock,
    private val collection: BelvirexCollection?
) :
    RecyclerView.Adapter<DashboardSingleCollectionCardItemViewHolder>() {

    /**
     * Every assignment calls notifyDataSetChanged, so all items rebind even when only one product
     * differs.
     */
    var products: List<Storefront.Product> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    /**
     * Built on the first click rather than when the adapter is created.
     */
    private val analyticsHelper: AnalyticsInterface by lazy { createAnalyticsHelper() }

    /**
     * A null collection counts as not plus size, so orFalse passes false and no plus-size image
     * filtering is requested.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = DashboardSingleCollectionCardItemViewHolder(
        glideManager,
        parent,
        collection?.isPlusSize.orFalse()
    )

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: DashboardSingleCollectionCardItemViewHolder, position: Int) {
        val product = products[position]
        holder.setupProductView(product)

        // The handler is replaced on each bind, so a recycled view reports the product captured
        // for its current position, not an earlier one.
        holder.itemView.setSafeOnClickListener {
            analyticsHelper.logSingleCollectionCardProductClicked(block, product)

            itemsClickListener.onProductClicked(
                ProductWithIntentParams(
                    product = product,
                    source = ProductViewSource.dashboard_single_collection_grid,
                    collection = collection
                )
            )

        }
    }
}
