/*
 * Renders one product card in the products grid on top of ProductViewHolder, which gets the
 * collection's plus-size flag and the countdown listener. setupProduct must run on each bind: it
 * stores the product that the click handler set in init reads, then sets up the base product view,
 * the quick-add label, the favorite button and the vendor logo, in that order. The quick-add label
 * either shows a fixed state or counts down through onCountdownTimerTick while a countdown is
 * observed. viewsList gives the base class the views it fills by key, and favorite toggles go back
 * through FavoriteProductListener.
 */
package co.belvirex.app.utils.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import co.belvirex.app.R
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.models.vendor.VendorLogoLocation
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setAccessibilityAction
import co.belvirex.app.utils.extensions.setAlignment
import co.belvirex.app.utils.extensions.setClickActionAccessibilityText
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.listeners.FavoriteProductListener
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.pokos.CountdownTimerData
import co.belvirex.app.utils.pokos.ProductsListFavoriteSettingsData
import co.belvirex.app.utils.repositories.vendor.DynamicVendorLogosRepository
import co.belvirex.commonui.databinding.ItemProductsGridBinding
import co.belvirex.commonui.extensions.view.gone
import co.belvirex.commonui.extensions.view.invisible
import co.belvirex.commonui.extensions.view.setVisible
import co.belvirex.commonui.extensions.view.visible
import co.belvirex.datamodel.models.commerce.BelvirexCollection
import co.belvirex.utilities.extensions.orFalse
import co.belvirex.utilities.listeners.FavoriteButtonListener
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront
import com.belvirex.tracker.events.ProductViewSource

class ProductsListViewHolder(
    private val glideManager: RequestManager,
    parent: ViewGroup,
    block: SettingsBlock? = null,
    private val itemsClickListener: ItemsClickListener? = null,
    private val showQuickAdd: Boolean = false,
    private val favoriteProductListener: FavoriteProductListener? = null,
    private val collection: BelvirexCollection?,
    countdownTimerListener: CountdownTimerListener? = null,
    private val dynamicVendorLogosRepository: DynamicVendorLogosRepository = DynamicVendorLogosRepository(),
    view: View = parent.inflate(R.layout.item_products_grid),
) : ProductViewHolder(
    glideManager,
    view,
    isPlusSize = collection?.isPlusSize.orFalse(),
    countdownTimerListener = countdownTimerListener
) {

    /**
     * Bound to the same inflated view that is passed to the base class, so both work on one
     * layout.
     */
    private val binding: ItemProductsGridBinding = ItemProductsGridBinding.bind(view)

    init {
        // Reads productWithVariant at click time, so this handler, set only once, targets the
        // card's latest bound product and does nothing before the first bind.
        itemView.setSafeOnClickListener {
            productWithVariant?.product?.let { product ->
                block?.let { AnalyticsHelper.newInstance().logFeaturedProductsGridProductClicked(it, product) }
                itemsClickListener?.onProductClicked(
                    ProductWithIntentParams(
                        product,
                        ProductViewSource.collections_page,
                        collection
                    )
                )
            }
        }
    }

    /**
     * A new map is built on each read; soldOut is left out when quick add is shown, and in that
     * case the quick-add label shows the sold-out state instead.
     */
    override val viewsList: MutableMap<String, View> get() {
        return mutableMapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "promoBannerTitleText" to binding.promoBannerTitleText
        ).apply {
            if (!showQuickAdd) {
                put("soldOut", binding.soldOut)
            }
        }
    }

    private var productWithVariant: ProductWithVariant? = null

    fun setupProduct(
        product: ProductWithVariant,
        productsListFavoriteSettingsData: ProductsListFavoriteSettingsData?,
    ) {
        // Stored before the views are set up, so the click handler never sees the previous product
        // once the card shows the new one.
        productWithVariant = product
        setupProductView(product.product)
        setupQuickAdd(product)
        setupFavorites(product, productsListFavoriteSettingsData)
        setVendorLogo(product.product)
    }

    fun animateFavorite() {
        binding.favoriteButton.playAnimation()
        // Marks the button's accessibility action as favorited to match the animation that was
        // just played.
        binding.favoriteButton.setAccessibilityAction(true)
    }

    private fun setupQuickAdd(product: ProductWithVariant) {
        binding.quickAddLabel.apply {
            setVisible(showQuickAdd)
            if (showQuickAdd == true) {
                // Branches are checked in order, so a product with a countdown shows coming soon
                // even if it is also sold out; only the last branch makes the label clickable.
                when {

                    product.countdownTimerStateHolder != null -> {
                        text = itemView.context.getString(R.string.common_coming_soon)
                        setOnClickListener(null)
                    }

                    isProductSoldOut(product.product) -> {
                        text = itemView.context.getString(R.string.common_sold_out)
                        setOnClickListener(null)
                    }

                    else -> {
                        text = itemView.context.getString(R.string.collection_quick_add_plus)
                        setSafeOnClickListener(quickAddClickAction(product, this@ProductsListViewHolder))
                    }
                }
                // Each tick counts the label down; at zero the listener makes the product available.
                // Without a countdown this stops the one observed for the card's previous product.
                observeCountdownTimer(product.countdownTimerStateHolder?.data)
            }
        }
    }

    /**
     * Writes the remaining hours, minutes and seconds into the quick-add label on each tick; for
     * example, values 1, 5 and 9 fill the three placeholders of collection_quick_add_countdown in
     * that order.
     */
    override fun onCountdownTimerTick(data: CountdownTimerData) {
        binding.quickAddLabel.text = itemView.context.getString(R.string.collection_quick_add_countdown, data.hours.value, data.minutes.value, data.seconds.value)
    }

    private fun setupFavorites(
        product: ProductWithVariant,
        productsListFavoriteSettingsData: ProductsListFavoriteSettingsData?,
    ) {
        // With null settings or the wishlist turned off, nothing here runs, so a recycled card
        // keeps the favorite button visibility and listener from its previous product.
        productsListFavoriteSettingsData?.let {
            if (it.isWishlistEnabled) {
                binding.favoriteButton.visible()
                setFavoriteButtonState(it.userTokenIsExpired, product.isFavorite)
                binding.favoriteButton.setEventListener(object : FavoriteButtonListener {
                    override fun onEvent(button: ImageView?, buttonState: Boolean) {
                        // The listener captures this bind's product, so each toggle reports the
                        // product shown now together with the new checked state.
                        favoriteProductListener?.onFavoriteClicked(buttonState, product.product)
                    }
                })
            }
        }
    }

    private fun setFavoriteButtonState(isLoggedOut: Boolean, isFavorite: Boolean) {
        // An expired user token forces the button unchecked and uses the sign-in accessibility
        // text, whatever isFavorite is.
        if (isLoggedOut) {
            binding.favoriteButton.isChecked = false
            binding.favoriteButton.setClickActionAccessibilityText(R.string.wishlist_a11y_favorite_button_sign_in_action)
        } else {
            binding.favoriteButton.isChecked = isFavorite
            binding.favoriteButton.setAccessibilityAction(isFavorite)
        }
    }

    private fun setVendorLogo(product: Storefront.Product) {
        if (dynamicVendorLogosRepository.isEnabled) {
            val vendorLogoData = dynamicVendorLogosRepository.getLogoForLocation(product, VendorLogoLocation.COLLECTION)

            binding.vendorLogo.apply {
                vendorLogoData?.let {
                    visible()
                    setUrlWithOwner(glideManager, vendorLogoData.url, null)
                    setAlignment(vendorLogoData.alignment)
                    contentDescription = vendorLogoData.name
                } ?: run {
                    // When the feature is on but this product has no logo, the view keeps its
                    // space by going invisible; only a disabled feature removes the view with
                    // gone.
                    invisible()
                }
            }
        } else {
            binding.vendorLogo.gone()
        }
    }
}
