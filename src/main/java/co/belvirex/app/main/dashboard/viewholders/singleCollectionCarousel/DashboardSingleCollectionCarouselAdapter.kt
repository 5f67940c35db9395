/*
 * Shows one collection's products in a horizontal RecyclerView, followed by one trailing cell that
 * opens the whole collection. getItemViewType marks the position equal to the product count as
 * that trailing cell. Clicks on either kind of cell log an analytics event, then pass the product
 * or the collection to the shared click listener, tagged with the dashboard carousel source.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource
import com.belvirex.tracker.events.ProductViewSource

internal class DashboardSingleCollectionCarouselAdapter(
    private val glideManager: RequestManager,
    private val collection: BelvirexCollection,
    private val itemsClickListener: ItemsClickListener,
    private val block: SettingsBlock
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built on first access, which happens inside a click handler, so binding cells never creates
     * it.
     */
    private val analyticsHelper: AnalyticsInterface by lazy { createAnalyticsHelper() }

    var products: List<Storefront.Product> = emptyList()
        set(value) {
            field = value
            // A new list redraws every cell, since no per-item diff is worked out.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Item cells take display flags from the settings block and the plus-size flag from the
        // collection; the trailing cell needs only its parent.
        return when (SingleCollectionCarouselViewType.fromInt(viewType)) {
            SingleCollectionCarouselViewType.ITEM -> DashboardSingleCollectionCarouselItemViewHolder(
                glideManager = glideManager,
                parent = parent,
                isVendorEnabled = block.isVendorEnabled,
                imageFill = block.imageFill,
                isPlusSizeCollection = collection.isPlusSize
            )
            SingleCollectionCarouselViewType.MORE -> {
                DashboardSingleCollectionCarouselViewCollectionViewHolder(parent)
            }
        }
    }

    // One extra trailing cell for the "view collection" item when there are products
    override fun getItemCount() = if (products.isEmpty()) 0 else products.size + 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DashboardSingleCollectionCarouselItemViewHolder) {
            // Only item holders index into products, and their positions are all below
            // products.size, so this lookup stays in range.
            val product = products[position]
            holder.setupProductView(product)

            holder.itemView.setSafeOnClickListener {
                analyticsHelper.logSingleCollectionCarouselProductClicked(block, product)
                itemsClickListener.onProductClicked(
                    ProductWithIntentParams(
                        product,
                        ProductViewSource.dashboard_single_collection_carousel,
                        collection,
                    )
                )
            }
        } else {
            holder.itemView.setSafeOnClickListener {
                analyticsHelper.logSingleCollectionCarouselCollectionClicked(block, collection)
                itemsClickListener.onCollectionClicked(
                    collection,
                    CollectionViewSource.dashboard_single_collection_carousel
                )
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // With three products the count is four: positions 0 to 2 are ITEM and position 3 is MORE.
        // With no products the count is zero, so no MORE cell is requested.
        return if (position == products.size) {
            SingleCollectionCarouselViewType.MORE
        } else {
            SingleCollectionCarouselViewType.ITEM
        }.value
    }
}
