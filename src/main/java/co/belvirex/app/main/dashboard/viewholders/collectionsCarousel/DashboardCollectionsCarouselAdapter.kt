/*
 * Feeds a dashboard carousel with Shopify collections, binding each one into an item holder and
 * reporting taps. The owning block supplies the overlay flag and analytics context. Replacing the
 * collections list rebinds every item, so block should be set before collections.
 */
package co.belvirex.app.main.dashboard.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.CollectionViewSource

class DashboardCollectionsCarouselAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardCollectionsCarouselItemViewHolder>() {
    /**
     * Created on the first tap, not when the adapter is built.
     */
    private val analyticsHelper: AnalyticsInterface by lazy { createAnalyticsHelper() }

    var block: SettingsBlock? = null

    var collections: List<Storefront.Collection> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = DashboardCollectionsCarouselItemViewHolder(glideManager, parent)

    override fun getItemCount(): Int = collections.size

    override fun onBindViewHolder(holder: DashboardCollectionsCarouselItemViewHolder, position: Int) {
        val shopifyCollection = collections[position]
        val collection = shopifyCollection.toBelvirexCollection()
        // Images always fill their frame here; overlays show only when the block exists and its
        // overlays flag is true.
        holder.setupView(shopifyCollection, imageFill = true, block?.overlays.orFalse())
        holder.itemView.setSafeOnClickListener {
            // Without a block the analytics event is skipped, but the collection click still
            // reaches the listener.
            block?.let {
                analyticsHelper.logCollectionsCarouselCollectionClicked(it, collection)
            }

            itemsClickListener.onCollectionClicked(collection, CollectionViewSource.dashboard_collections_carousel)
        }
    }
}
