/*
 * Binds a list of ProductWithVariant items to half-width product grid cards in a RecyclerView,
 * diffing updates through ListAdapter. Callers assign products, which copies and submits the list.
 * Binding reads currentList, points the card's click at analytics and the item click listener, and
 * tells the scroll listener when the last position is bound. A partial bind with an
 * AnimateFavorite payload repeats the full bind and then plays the favorite animation on the
 * matching card. Attach and detach events are passed to the holder's onAppear and onDisappear.
 */
package co.belvirex.app.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setWidthAsHalf
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.listeners.ScrollBottomListener
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.sealeds.CollectionChangePayload
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import com.bumptech.glide.RequestManager
import com.belvirex.tracker.events.ProductViewSource

class ProductsListAdapter(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    private val source: ProductViewSource,
    private val scrollBottomListener: ScrollBottomListener? = null,
    private val showQuickAdd: Boolean = false,
    private val favoriteProductListener: FavoriteProductListener? = null,
    private val collection: BelvirexCollection?,
    private val countdownTimerListener: CountdownTimerListener? = null
) : ListAdapter<ProductWithVariant, ProductsListViewHolder>(ProductsListAdapterDiffCallback()) {

    /**
     * Built on first use, and it is only used inside a click when block is non-null, so an adapter
     * whose block stays null never builds an analytics helper.
     */
    private val analyticsHelper: AnalyticsInterface by lazy {
        AnalyticsHelper.newInstance()
    }

    /**
     * Read once for each new holder and again on every click; holders that already exist keep the
     * value they were given, so it has to be set before the first holders are created to reach
     * them.
     */
    var block: SettingsBlock? = null

    var products: List<ProductWithVariant> = emptyList()
        set(value) {
            // Each item is copied before it is submitted, so the list held here does not share
            // item instances with the caller's list.
            field = value.map { it.copy() }
            submitList(field)
        }

    var productsListFavoriteSettingsData: ProductsListFavoriteSettingsData? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductsListViewHolder {
        val holder = ProductsListViewHolder(
            glideManager,
            parent,
            block,
            itemsClickListener,
            showQuickAdd,
            favoriteProductListener,
            collection,
            countdownTimerListener
        )
        holder.itemView.setWidthAsHalf()
        return holder
    }

    override fun onBindViewHolder(
        viewHolder: ProductsListViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // The full bind runs first, so a payload update still refreshes every field before the
        // animation is added.
        onBindViewHolder(viewHolder, position)
        // Reads the adapter's current list, whose positions the bind gets even while a newer
        // `products` is still being diffed; getOrNull skips positions that list does not have.
        currentList.getOrNull(position)?.let { product ->
            for (payload in payloads) {
                if (payload is CollectionChangePayload.AnimateFavorite) {
                    // Payloads are matched by product id, so an animation queued for another
                    // product does nothing on this card.
                    if (payload.product.id == product.product.id) {
                        viewHolder.animateFavorite()
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(viewHolder: ProductsListViewHolder, position: Int) {
        currentList.getOrNull(position)?.let { product ->
            viewHolder.setupProduct(
                product = product,
                productsListFavoriteSettingsData = productsListFavoriteSettingsData
            )
            viewHolder.itemView.setSafeOnClickListener {
                block?.let { analyticsHelper.logFeaturedProductsGridProductClicked(it, product.product) }
                itemsClickListener.onProductClicked(
                    ProductWithIntentParams(
                        product.product,
                        source,
                        collection
                    )
                )
            }
            // Binding the last item, such as position 19 of a 20-item list, asks for more
            // products; this happens again on every rebind of that position.
            if (position == currentList.lastIndex) {
                scrollBottomListener?.onBottomReached()
            }
        }
    }

    override fun onViewAttachedToWindow(holder: ProductsListViewHolder) {
        holder.onAppear()
    }

    override fun onViewDetachedFromWindow(holder: ProductsListViewHolder) {
        holder.onDisappear()
    }
}
