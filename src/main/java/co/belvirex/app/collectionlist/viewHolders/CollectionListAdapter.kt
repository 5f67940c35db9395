/*
 * Feeds a RecyclerView whose first row comes from the search feature and whose later rows each
 * bind one CollectionItem, so item i sits at adapter position i + 1. setCollectionItems swaps the
 * whole list and redraws every row. Row taps go to the item click listener, and search bar events
 * go to the search bar listener given at construction. One Glide RequestManager loads the images
 * of all rows.
 */
package co.belvirex.app.collectionlist.viewHolders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collectionlist.CollectionItem
import co.belvirex.app.collectionlist.R
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.modules.dynamicfeatures.SearchFeatureInterface
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.commonui.listeners.SearchBarListener
import com.bumptech.glide.RequestManager

/**
 * The Browse list: the search feature's search bar, then one row per entry (image and title).
 */
class CollectionListAdapter(
    private val glideManager: RequestManager,
    private val onCollectionItemClickListener: OnCollectionItemClickListener,
    private val searchBarListener: SearchBarListener,
    private val searchFeature: SearchFeatureInterface
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty until setCollectionItems is called; even then the list still shows one row, the search
     * bar.
     */
    private var collectionItems: List<CollectionItem> = emptyList()

    fun setCollectionItems(collectionItems: List<CollectionItem>) {
        this.collectionItems = collectionItems
        // Redraws every row, the search bar included, since no finer change is known.
        notifyDataSetChanged()
    }

    /**
     * Only position 0 is the search bar; every other position is a collection row.
     */
    override fun getItemViewType(position: Int) = if (position == 0) SEARCH_BAR else COLLECTION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == SEARCH_BAR) searchFeature.getSearchBarViewHolder(parent, searchBarListener)
        else CollectionViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The search bar holder is skipped here. Row positions are shifted by one, so position 3
        // binds collectionItems[2].
        if (holder is CollectionViewHolder) holder.bind(collectionItems[position - 1])
    }

    /**
     * One more than the item count for the search bar, so an empty list still gives 1.
     */
    override fun getItemCount() = collectionItems.size + 1

    private inner class CollectionViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(parent.inflate(R.layout.item_collection_list)) {
        private val image: ImageView = itemView.findViewById(R.id.collectionImage)
        private val title: TextView = itemView.findViewById(R.id.collectionTitle)

        fun bind(item: CollectionItem) {
            title.text = item.title
            // The URL is null when the item has no collection or the collection has no image.
            image.setUrlWithOwner(glideManager, item.collection?.image?.url)
            // Set again on every bind so a recycled row reports the item it now shows.
            itemView.setSafeOnClickListener { onCollectionItemClickListener.onCollectionItemClick(item) }
        }
    }

    private companion object {
        const val SEARCH_BAR = 0
        const val COLLECTION = 1
    }
}
