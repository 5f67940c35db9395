/*
 * Shows the cart from CartRepository together with the signed-in customer's favourites and the
 * settings' free gifts, plus the total and Google Pay. show() rebuilds the whole list whenever the
 * cart LiveData changes or favorites is reassigned. It lists cart lines first, then favourites
 * (checked when their variant is in the cart), then gifts locked against the total. Taps go back
 * to CartRepository, whose LiveData then triggers the next show().
 */
package co.belvirex.app.cart.modules

import android.os.Bundle
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.cart.utils.pokos.GiftProductItem
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.enums.FreeGiftType
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.pokos.ProductWithVariantId
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.datamodel.helpers.RawIdHelper
import com.bumptech.glide.Glide
import kotlinx.coroutines.launch

/**
 * The cart: its lines with +/-, the signed-in customer's favourites to add, the settings' free gifts, the total and Google Pay.
 */
class CartActivity : GooglePayBaseActivity(), ItemCountListener, AddFavoriteToCartListener {

    private lateinit var adapter: CartAdapter

    /**
     * Favourites offered to add, checked while their variant is in the cart.
     */
    var favorites: List<AddFavoriteToCartViewItem> = emptyList()
        set(value) {
            field = value
            // Each assignment re-renders; show() returns early if onCreate has not built the
            // adapter yet.
            show()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        adapter = CartAdapter(Glide.with(this), this, this, ::onGiftSelected)
        findViewById<RecyclerView>(R.id.cartRecyclerView).also {
            it.layoutManager = LinearLayoutManager(this)
            it.adapter = adapter
        }
        // Google Pay starts only when the cart has items; otherwise the tap does nothing.
        findViewById<TextView>(R.id.googlePayButton).setOnClickListener { if (CartRepository.items.isNotEmpty()) androidPayCheckout() }
        CartRepository.itemsLiveData.observe(this) { show() }
        // Any failure while loading favourites is dropped, and the cart shows without them.
        lifecycleScope.launch { runCatching { loadFavorites() } }
    }

    /** Each favourite product of the signed-in customer, with its first favourite variant. */
    private suspend fun loadFavorites() {
        // Without a signed-in user and an enabled wishlist, favorites stays empty.
        if (!UserRepository.isUserLoggedIn || !WishlistRepository.isWishlistEnabled) return
        WishlistRepository.initializeWishlistCache()
        val variantIds = WishlistRepository.allFavoriteVariantIds.toSet()
        // Products are fetched one at a time. Each variant is matched by raw id against the
        // favourite variant ids, and a product with no match gets a null variantId.
        favorites = WishlistRepository.allFavoriteProductIds.map { ShopifyProductsDataSource.findProductById(RawIdHelper.toProductId(it)) }.map { product ->
            val variant = product.variants?.edges.orEmpty().map { it.node }.firstOrNull { RawIdHelper.rawId(it) in variantIds }
            AddFavoriteToCartViewItem(ProductWithVariantId(product, variant?.id?.toString()), false)
        }
    }

    /** An unlocked gift goes into the cart as a free-gift line of its product's first variant. */
    private fun onGiftSelected(gift: GiftProductItem) {
        // Locked gifts and gifts already in the cart ignore taps.
        if (gift.locked || gift.selected) return
        lifecycleScope.launch {
            val product = runCatching { ShopifyProductsDataSource.findProductById(RawIdHelper.toProductId(gift.productId)) }.getOrNull() ?: return@launch
            val variant = product.variants?.edges?.firstOrNull()?.node ?: return@launch
            // Adds one unit as a THRESHOLD free-gift line that carries the gift's threshold
            // amount.
            CartRepository.add(CartItem(product, variant, 1, emptyMap(), null, FreeGiftType.THRESHOLD, gift.thresholdAmount))
        }
    }

    private fun show() {
        if (!::adapter.isInitialized) return
        val items = CartRepository.items
        val inCart = items.map { it.variant.id.toString() }.toSet()
        // Free gifts cost nothing; a gift stays locked until the rest of the cart reaches its threshold.
        val total = items.filterNot { it.isFreeGift }.sumOf { (it.rechargePrice ?: it.price) * it.count.toBigDecimal() }
        // A gift is locked while total < threshold, and a line's rechargePrice is used before its
        // price. For example, lines of 10.00 x 2 and 5.00 x 1 give a total of 25.00, which locks a
        // 30 gift but not a 25 one.
        val gifts = BelvirexConfiguration.getSettings()?.freeGifts.orEmpty().map { gift ->
            GiftProductItem(gift.imageSrc, gift.description, total < gift.threshold, gift.threshold,
                items.any { it.isFreeGift && RawIdHelper.rawId(it.product) == gift.productId }, gift.productId)
        }
        // This order matches CartAdapter's view types, and isChecked is recomputed each time from
        // the variant ids in the cart.
        adapter.items = items + favorites.map { it.copy(isChecked = it.productWithVariantId.variantId in inCart) } + gifts
        findViewById<TextView>(R.id.cartTotal).text = total.asCurrency()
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
        // Uses the favourite's variant, else the product's first variant; a product with no
        // variants does nothing.
        val variant = variants.firstOrNull { it.id.toString() == item.productWithVariantId.variantId } ?: variants.firstOrNull() ?: return
        // Adds one unit only when the favourite is unchecked and the variant is for sale; tapping
        // a checked favourite does not remove it.
        if (!item.isChecked && variant.availableForSale == true) CartRepository.add(CartItem(product, variant, 1, emptyMap(), null, null, null))
    }
}
