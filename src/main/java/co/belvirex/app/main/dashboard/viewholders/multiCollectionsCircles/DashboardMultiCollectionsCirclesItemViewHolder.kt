/*
 * Fills one circle item from a collection: its filtered title, an image requested 500 wide through
 * the shared Glide manager, and a fixed width percentage of 40.
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardMultiCollectionsCirclesItemBinding
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setWidthPercentage
import co.belvirex.app.utils.extensions.shopify.getFilteredTitle
import co.belvirex.app.utils.extensions.shopify.urlWithSize
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardMultiCollectionsCirclesItemViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup
) : RecyclerView.ViewHolder(
    parent.inflate(
        R.layout.item_dashboard_multi_collections_circles_item
    )
) {

    private val binding = ItemDashboardMultiCollectionsCirclesItemBinding.bind(itemView)

    fun setupView(collection: Storefront.Collection, hideTitles: Boolean) {
        binding.apply {
            itemTitle.text = collection.getFilteredTitle()
            // A collection with no image passes a null URL on to setUrlWithOwner.
            itemImage.setUrlWithOwner(glideManager, collection.image?.urlWithSize(width = 500))
            root.setWidthPercentage(40)
            // Hiding titles hides only the overlay; the title text is still set, so turning the
            // flag back on shows the right text.
            itemOverlay.setVisible(!hideTitles)
        }
    }
}
