/*
 * Carousel cell built on ProductViewHolder. It inflates its own layout, sets the image scale and
 * vendor visibility once at creation, and exposes its views to the base class under string keys
 * through viewsList.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardSingleCollectionCardItemBinding
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setImageScale
import co.belvirex.app.utils.extensions.setVisible
import com.bumptech.glide.RequestManager

/**
 * Product cell of the single-collection carousel; with isVendorEnabled, the product's vendor shows under its name.
 */
class DashboardSingleCollectionCarouselItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    val isVendorEnabled: Boolean,
    imageFill: Boolean?,
    isPlusSizeCollection: Boolean
) : ProductViewHolder(glideManager, parent.inflate(R.layout.item_dashboard_single_collection_card_item), isPlusSize = isPlusSizeCollection) {

    /**
     * View binding over the itemView that the base constructor inflated.
     */
    private val binding = ItemDashboardSingleCollectionCardItemBinding.bind(itemView)

    init {
        binding.image.setImageScale(imageFill)
        // Decided once per holder, so vendor visibility stays the same across every rebind.
        binding.itemVendor.setVisible(isVendorEnabled)
    }

    /**
     * The getter builds a new map on each read.
     */
    override val viewsList: Map<String, View>
        get() = mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "itemVendor" to binding.itemVendor,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "promoBannerTitleText" to binding.promoBannerTitleText
        )
}
