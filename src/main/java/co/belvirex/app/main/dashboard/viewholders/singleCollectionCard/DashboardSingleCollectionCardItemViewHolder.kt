/*
 * Card view holder for one product in the single collection carousel. By default it inflates its
 * own layout and passes the plus-size flag through to ProductViewHolder. It exposes its bound
 * views to the base class as a map keyed by name, covering price, name, image, sold out label and
 * promo banner views.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import android.view.View
import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardSingleCollectionCardItemBinding
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.inflate
import com.bumptech.glide.RequestManager

class DashboardSingleCollectionCardItemViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    filterPlusSizeImages: Boolean,
    view: View = parent.inflate(
        R.layout.item_dashboard_single_collection_card_item
    )
) : ProductViewHolder(glideManager, view, filterPlusSizeImages = filterPlusSizeImages)  {

    private val binding = ItemDashboardSingleCollectionCardItemBinding.bind(itemView)

    /**
     * Declared with a getter, so a new map is built on every access, while the binding itself is
     * created only once.
     */
    override val viewsList: Map<String, View> get() {
        return mapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "promoBannerTitleText" to binding.promoBannerTitleText
        )
    }
}
