package co.belvirex.app.cart.modules

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.repositories.cart.CartRepository
import com.bumptech.glide.Glide

/**
 * The cart: its lines with +/-, favourites to add, gifts, the total and Google Pay.
 */
class CartActivity : GooglePayBaseActivity(), ItemCountListener, AddFavoriteToCartListener {

    private lateinit var adapter: CartAdapter

    /**
     * Favourites offered to add, checked while their variant is in the cart, and free gifts; this build
     * has no wishlist or gift source, so the host sets them.
     */
    var favorites: List<AddFavoriteToCartViewItem> = emptyList()
        set(value) {
            field = value
            show()
        }
    var gifts: List<GiftProductItem> = emptyList()
        set(value) {
            field = value
            show()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        adapter = CartAdapter(Glide.with(this), this, this) { gift -> gifts = gifts.map { it.copy(selected = it == gift && !it.selected) } }
        findViewById<RecyclerView>(R.id.cartRecyclerView).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        findViewById<TextView>(R.id.googlePayButton).setOnClickListener { if (CartRepository.items.isNotEmpty()) androidPayCheckout() }
        CartRepository.itemsLiveData.observe(this) { show() }
    }

    private fun show() {
        if (!::adapter.isInitialized) return
        val items = CartRepository.items
        val inCart = items.map { it.variant.id.toString() }.toSet()
        adapter.items = items + favorites.map { it.copy(isChecked = it.productWithVariantId.variantId in inCart) } + gifts
        findViewById<TextView>(R.id.cartTotal).text = items.sumOf { (it.rechargePrice ?: it.price) * it.count.toBigDecimal() }.asCurrency()
    }

    override fun increaseItemCount(cartItem: CartItem) {
        CartRepository.increase(cartItem)
    }

    override fun decreaseItemCount(cartItem: CartItem) {
        CartRepository.decrease(cartItem)
    }

    override fun onItemClicked(item: AddFavoriteToCartViewItem) {
        val product = item.productWithVariantId.product
        val variants = product.variants?.edges.orEmpty().map { it.node }
        val variant = variants.firstOrNull { it.id.toString() == item.productWithVariantId.variantId } ?: variants.firstOrNull() ?: return
        if (!item.isChecked && variant.availableForSale == true) CartRepository.add(CartItem(product, variant, 1, emptyMap(), null, null, null))
    }
}
