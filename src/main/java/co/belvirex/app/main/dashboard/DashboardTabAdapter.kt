/*
 * Renders a list of settings blocks as a dashboard, with one view holder class per block type, and
 * hands each holder its block when it is bound. getItemViewType turns a block's type string into
 * an integer view type, and onCreateViewHolder maps that integer back to the matching holder. Any
 * type without its own branch gets a placeholder holder. Video holders pause when detached and
 * resume when reattached, and each block's playback position and captured frame are kept in a
 * concurrent map so they survive recycling. Countdown holders are told when they appear and
 * disappear.
 */
package co.belvirex.app.main.dashboard

import android.graphics.Bitmap
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.main.dashboard.viewholders.DashboardBannerViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardCountdownViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardCustomBlockViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardNotImplementedViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardUGCViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardVideoViewHolder
import co.belvirex.app.main.dashboard.viewholders.DashboardWebviewViewHolder
import co.belvirex.app.main.dashboard.viewholders.collectionsCarousel.DashboardCollectionsCarouselViewHolder
import co.belvirex.app.main.dashboard.viewholders.featuredProductsGrid.DashboardFeaturedProductsGridViewHolder
import co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles.DashboardMultiCollectionsCirclesViewHolder
import co.belvirex.app.main.dashboard.viewholders.recentlyviewed.DashboardRecentlyViewedViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCard.DashboardSingleCollectionCardViewHolder
import co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel.DashboardSingleCollectionCarouselViewHolder
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.ugc.ui.UGCListener
import co.belvirex.app.utils.helpers.DashboardBlockType
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ProductWithVariantIdListener
import co.belvirex.app.utils.viewholders.BlockViewHolder
import co.belvirex.commonui.listeners.SearchBarListener

import com.bumptech.glide.RequestManager
import java.util.concurrent.ConcurrentHashMap

class DashboardTabAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val ugcListener: UGCListener,
    private val recentlyViewedListener: ProductWithVariantIdListener,
    private val searchBarListener: SearchBarListener) :
    RecyclerView.Adapter<BlockViewHolder>() {

    /**
     * Every assignment redraws all rows, because there is no diffing, so even an equal list
     * rebinds every visible holder.
     */
    var items = listOf<SettingsBlock>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Written from the background thread started in onViewDetachedFromWindow and read on the main
     * thread in onViewAttachedToWindow, hence the concurrent map. Entries are keyed by the block
     * itself, so a block only gets its saved state back if it matches the key under the map's
     * equality rules.
     */
    private var positionWithFrame = ConcurrentHashMap<SettingsBlock, Pair<Int, Bitmap?>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlockViewHolder {
        // viewType is whatever getItemViewType returned, so both methods must agree on
        // DashboardBlockType's integer values.
        return when (DashboardBlockType.fromInt(viewType)) {
            DashboardBlockType.VIDEO -> DashboardVideoViewHolder(itemsClickListener, parent)
            DashboardBlockType.BANNER -> DashboardBannerViewHolder(glideManager, itemsClickListener, parent)
            DashboardBlockType.COLLECTIONS_CAROUSEL -> DashboardCollectionsCarouselViewHolder(glideManager, itemsClickListener, parent)
            DashboardBlockType.FEATURED_PRODUCTS_GRID -> DashboardFeaturedProductsGridViewHolder(glideManager, itemsClickListener, parent)
            DashboardBlockType.MULTI_COLLECTIONS_CIRCLES -> DashboardMultiCollectionsCirclesViewHolder(glideManager, itemsClickListener, parent)
            // The search bar holder is supplied by the application-level search feature rather
            // than built in this adapter.
            DashboardBlockType.SEARCH_BAR -> getSearchBarViewHolder(parent, searchBarListener)
            DashboardBlockType.SINGLE_COLLECTION_CARD -> DashboardSingleCollectionCardViewHolder(glideManager, itemsClickListener, parent)
            DashboardBlockType.SINGLE_COLLECTION_CAROUSEL -> DashboardSingleCollectionCarouselViewHolder(glideManager, itemsClickListener, parent)
            DashboardBlockType.RECENTLY_VIEWED -> DashboardRecentlyViewedViewHolder(glideManager, recentlyViewedListener, parent)
            DashboardBlockType.COUNTDOWN_TIMER -> DashboardCountdownViewHolder(parent)
            DashboardBlockType.WEBVIEW -> DashboardWebviewViewHolder(parent)
            DashboardBlockType.UGC -> DashboardUGCViewHolder(parent, glideManager, ugcListener)
            DashboardBlockType.CUSTOM -> DashboardCustomBlockViewHolder(parent)
            else -> DashboardNotImplementedViewHolder(parent)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BlockViewHolder, position: Int) {
        // getOrNull gives the holder a null block for a position outside the list instead of
        // throwing.
        holder.block = items.getOrNull(position)
    }

    override fun getItemViewType(position: Int): Int {
        // A position with no block passes a null type to fromString, and the holder is still
        // chosen from whatever type that returns.
        return DashboardBlockType.fromString(
            items.getOrNull(position)?.type).value
    }

    override fun onViewAttachedToWindow(holder: BlockViewHolder) {
        when (holder) {
            is DashboardVideoViewHolder -> {
                holder.block?.let {
                    // With no saved entry, for example on a block's first attach, playback resumes
                    // from position 0 with no frame.
                    val posAndFrame = positionWithFrame[it] ?: Pair(0, null)
                    holder.resume(posAndFrame)
                }
            }
            is DashboardCountdownViewHolder -> holder.onAppear()
        }
    }

    override fun onViewDetachedFromWindow(holder: BlockViewHolder) {
        when (holder) {
            is DashboardVideoViewHolder -> {
                // Pause off the main thread and remember the position and frame for this block
                Thread { holder.block?.let {
                        // pause() runs on the new thread, and its result replaces any earlier
                        // entry for the same block.
                        positionWithFrame[it] = holder.pause()
                    }
                }.start()
            }
            is DashboardCountdownViewHolder -> holder.onDisappear()
        }
    }

    private fun getSearchBarViewHolder(parent: ViewGroup, searchBarListener: SearchBarListener): BlockViewHolder {
        return (BelvirexBaseApplication.instance.searchFeature.getSearchBarViewHolder(parent, searchBarListener))
    }
}
