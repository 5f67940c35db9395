/*
 * Supplies one circle item per collection for the multi-collection circles block and sends item
 * clicks to analytics and to the shared click listener. The owning holder sets block before
 * collections, and the collections setter rebinds everything, so each bind reads the current block
 * for its hide-titles flag.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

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

class DashboardMultiCollectionsCirclesAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener
) : RecyclerView.Adapter<DashboardMultiCollectionsCirclesItemViewHolder>() {
    var block: SettingsBlock? = null

    /**
     * Built on first access, which only happens inside a click handler, so binding items alone
     * never creates it.
     */
    private val analyticsHelper: AnalyticsInterface by lazy { createAnalyticsHelper() }

    var collections: List<Storefront.Collection> = listOf()
        set(value) {
            field = value
            // Any assignment, even the same list again, redraws every item.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DashboardMultiCollectionsCirclesItemViewHolder {
        return DashboardMultiCollectionsCirclesItemViewHolder(glideManager, parent)
    }

    override fun getItemCount(): Int {
        return collections.count()
    }

    override fun onBindViewHolder(holder: DashboardMultiCollectionsCirclesItemViewHolder, position: Int) {
        val collection = collections[position]
        val belvirexCollection = collection.toBelvirexCollection()
        holder.apply {
            // With no block set, titles count as shown.
            setupView(collection, block?.hideTitles.orFalse())
            itemView.setSafeOnClickListener {
                // Without a block, the analytics call is skipped but navigation below still fires.
                block?.let {
                    analyticsHelper.logMultipleCollectionsCirclesCollectionClicked(it, belvirexCollection)
                }

                itemsClickListener.onCollectionClicked(
                    belvirexCollection,
                    CollectionViewSource.dashboard_single_collection_circle
                )
            }
        }
    }
}
