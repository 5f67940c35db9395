/*
 * Renders one carousel tile: a Glide-loaded collection image, its filtered title, and an overlay
 * group shown or hidden as one unit.
 */
package co.belvirex.app.main.dashboard.viewholders.collectionsCarousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardCollectionsCarouselItemBinding
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.shopify.getFilteredTitle
import co.belvirex.commonui.extensions.view.setVisible
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

class DashboardCollectionsCarouselItemViewHolder(private val glideManager: RequestManager, parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.item_dashboard_collections_carousel_item)) {

    private val binding = ItemDashboardCollectionsCarouselItemBinding.bind(itemView)

    fun setupView(collection: Storefront.Collection, imageFill: Boolean? = null, showOverlay: Boolean) {
        binding.apply {
            itemImage.setImageScale(imageFill)

            // The image loads through the shared request manager; a collection with no image
            // passes a null URL.
            itemImage.setUrlWithOwner(glideManager, collection.image?.url)
            collectionTitle.text = collection.getFilteredTitle()

            // The group's members are reset on every bind, so the overlay, title and action button
            // always share the visibility chosen by showOverlay.
            hideableGroup.setReferencedIds(intArrayOf(R.id.viewOverlay, R.id.collectionTitle, R.id.btnCollectionAction))
            hideableGroup.setVisible(showOverlay)
        }
    }
}
