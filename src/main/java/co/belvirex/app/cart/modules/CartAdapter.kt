/*
 * A RecyclerView adapter over the mixed list that CartActivity builds, with one view holder type
 * per item class. getItemViewType maps CartItem to a line and AddFavoriteToCartViewItem to a
 * favourite; anything else becomes a gift. onCreateViewHolder builds the holder for that type, and
 * onBindViewHolder casts the item by holder type. Each item must therefore match the holder its
 * view type created.
 */
package co.belvirex.app.cart.modules

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.databinding.ItemGiftProductBinding
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.cart.utils.viewHolders.AddFavoriteToCartViewHolder
import co.belvirex.app.cart.utils.viewHolders.GiftProductItemViewHolder
import co.belvirex.app.cart.utils.viewHolders.ProductVariantViewHolder
import co.belvirex.app.models.cart.CartItem
import com.bumptech.glide.RequestManager

/**
 * The cart list: cart lines, then favourites to add, then gifts.
 */
class CartAdapter(
    private val glide: RequestManager,
    private val itemCountListener: ItemCountListener,
    private val favoriteListener: AddFavoriteToCartListener,
    private val onGiftSelected: (GiftProductItem) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: List<Any> = emptyList()
        set(value) {
            // Each assignment redraws the whole list with notifyDataSetChanged, without item
            // diffing.
            field = value
            notifyDataSetChanged()
        }

    /**
     * The list may hold only these three classes; any other class falls to GIFT and is then cast
     * to GiftProductItem when bound.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is CartItem -> LINE
        is AddFavoriteToCartViewItem -> FAVORITE
        else -> GIFT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        LINE -> ProductVariantViewHolder(glide, parent, itemCountListener)
        FAVORITE -> AddFavoriteToCartViewHolder(glide, parent, favoriteListener)
        else -> GiftProductItemViewHolder(glide, ItemGiftProductBinding.inflate(LayoutInflater.from(parent.context), parent, false), onGiftSelected)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ProductVariantViewHolder -> holder.setupView(items[position] as CartItem)
            is AddFavoriteToCartViewHolder -> holder.bind(items[position] as AddFavoriteToCartViewItem)
            is GiftProductItemViewHolder -> holder.bind(items[position] as GiftProductItem)
        }
    }

    override fun getItemCount() = items.size

    private companion object {
        const val LINE = 0
        const val FAVORITE = 1
        const val GIFT = 2
    }
}
