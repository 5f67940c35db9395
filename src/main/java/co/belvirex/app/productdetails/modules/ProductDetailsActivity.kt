/*
 * Loads a Shopify product by the id in the intent, then drives the screen from two pieces of
 * state: the product and a map of chosen option values. Every change of choice, from a pill or
 * from the start variant, runs updateVariant, which redraws the pills, price, buttons and purchase
 * options. cartItem reads the same state plus the purchase-option spinner for add to cart and
 * Google Pay. Favourites follow the wishlist cache: loaded after the product and on each restart,
 * and read again after every add, remove or closed picker.
 */
package co.belvirex.app.productdetails.modules

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.productoption.ProductOption
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.productdetails.utils.helpers.PagerSnapHelper
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepository
import co.belvirex.app.productdetails.utils.repositories.blocks.PDPBlocksRepositoryInterface
import co.belvirex.app.productdetails.utils.sealeds.PDPAction
import co.belvirex.app.search.modules.wishlist.WishlistPickers
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapters.SubscriptionOptionsAdapter
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.getApplicationName
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.hasVariantForSale
import co.belvirex.app.utils.extensions.shopify.variantFor
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.app.utils.navigation.ProductDetailsNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.user.UserRepository
import co.belvirex.app.utils.repositories.wishlist.WishlistRepository
import co.belvirex.commonui.adapters.InlineSelectorPillAdapter
import co.belvirex.commonui.customsviews.FavoriteButton
import co.belvirex.commonui.listeners.InlineSelectorPillListener
import co.belvirex.commonui.viewitems.InlineSelectorPillViewItem
import co.belvirex.datamodel.helpers.RawIdHelper
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.datamodel.models.pokos.RemoveFromWishlistParameter
import co.belvirex.datamodel.models.recentlyviewed.RecentlyViewedProduct
import co.belvirex.utilities.listeners.FavoriteButtonListener
import com.belvirex.tracker.events.WishlistAddType
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Product details: image pager, option pills, purchase options, add to cart and Google Pay.
 */
class ProductDetailsActivity : GooglePayBaseActivity() {

    /**
     * Built with the default blocks, so only the inline variant selector is on.
     */
    private val repository: PDPBlocksRepositoryInterface = PDPBlocksRepository()
    /**
     * Null until fetchProduct returns; until then the heart and back-in-stock buttons do nothing,
     * and add to cart only prompts.
     */
    private var product: Storefront.Product? = null
    /**
     * Shown as pills and index-aligned with pillAdapters; empty when the repository has no inline
     * selector.
     */
    private var options: List<ProductOption> = emptyList()
    /**
     * Option name to chosen value, the input of selectedVariant.
     */
    private val selected = mutableMapOf<String, String>()
    private val pillAdapters = mutableListOf<InlineSelectorPillAdapter>()
    private var subscriptionProduct: SubscriptionProduct? = null
    /**
     * Purchase options for the current variant in the spinner's order, so the spinner's position
     * indexes this list.
     */
    private var subscriptionOptions: List<SubscriptionOption> = emptyList()
    private val analytics by lazy { createAnalyticsHelper() }
    /**
     * Lazy, so the view is looked up only after setContentView.
     */
    private val heart by lazy { findViewById<FavoriteButton>(R.id.favoriteButton) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_details)
        val images = findViewById<RecyclerView>(R.id.imagesRecyclerView)
        images.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Reports each snapped page so the indicator follows the swipe; an index past the list
        // gives an empty URL.
        PagerSnapHelper { handle(PDPAction.GalleryImageChanged(imageUrls().getOrNull(it).orEmpty(), it)) }.attachToRecyclerView(images)
        // When no variant matches, nothing is added and cartItem shows the prompt.
        findViewById<TextView>(R.id.addToCartButton).setOnClickListener { cartItem()?.let(CartRepository::add)?.also { toast(R.string.product_details_added_to_cart) } }
        findViewById<TextView>(R.id.googlePayButton).setOnClickListener { cartItem()?.let(::googlePayProductCheckout) }
        heart.setEventListener(object : FavoriteButtonListener {
            override fun onEvent(button: ImageView?, buttonState: Boolean) = handle(PDPAction.ToggleFavorite(buttonState))
        })
        findViewById<TextView>(R.id.backInStockButton).setOnClickListener {
            val variant = selectedVariant() ?: return@setOnClickListener
            // Back in stock needs a signed-in user; a guest gets the sign-in sheet instead.
            if (UserRepository.isUserLoggedIn) analytics.subscribeToBackInStock(RawIdHelper.rawId(variant)).also { toast(R.string.product_details_back_in_stock_subscribed) }
            else WishlistPickers.showSignIn(this, getString(R.string.product_details_back_in_stock_sign_in))
        }
        lifecycleScope.launch {
            try {
                val id = intent.getStringExtra(ProductDetailsNavigator.EXTRA_PRODUCT_ID).orEmpty()
                show(repository.fetchProduct(if (id.startsWith("gid://")) id else "gid://shopify/Product/$id", "", intent.getStringExtra(EXTRA_VARIANT_ID)))
            } catch (e: Exception) {
                onError(e)
            }
        }
    }

    private suspend fun show(product: Storefront.Product) {
        // Stored first, because imageUrls, variants and selectedVariant all read this field.
        this.product = product
        findViewById<TextView>(R.id.productTitle).text = product.title
        findViewById<RecyclerView>(R.id.imagesRecyclerView).adapter = ImagesAdapter(imageUrls())
        // Sets the indicator for page 0; e.g. with 4 images the string gets 1 and 4.
        handle(PDPAction.GalleryImageChanged(imageUrls().firstOrNull().orEmpty(), 0))
        val variantId = intent.getStringExtra(EXTRA_VARIANT_ID)
        // Start variant: the one named in the intent, else the first for sale, else the first of
        // all. E.g. with no extra and variants A (sold out) and B (for sale), B is chosen, and its
        // options fill the selection.
        val start = variants().firstOrNull { it.id.toString() == variantId } ?: variants().firstOrNull { it.availableForSale == true } ?: variants().firstOrNull()
        start?.selectedOptions?.forEach { selected[it.name] = it.value }
        // Wherever it was opened from, the product becomes the newest recently viewed, with the variant shown.
        (application as? BelvirexBaseApplication)?.db?.recentlyViewedProductDao()?.let { dao ->
            lifecycleScope.launch(Dispatchers.IO) { dao.insert(RecentlyViewedProduct(product.id.toString(), start?.id?.toString())) }
        }
        // getProductOptions is suspend, which is why show is too.
        options = if (repository.hasInlineVariantSelector()) repository.getProductOptions(product) else emptyList()
        val container = findViewById<LinearLayout>(R.id.optionsContainer)
        // A label and a pill list per option. The click listener turns the pill's name back into
        // its index in option.values; an unknown name gives -1, which finds no value, so the
        // selection stays.
        options.forEachIndexed { optionIndex, option ->
            container.addView(TextView(this).apply { text = option.name })
            val adapter = InlineSelectorPillAdapter(object : InlineSelectorPillListener {
                override fun onInlineSelectorPillClicked(name: String, position: Int) =
                    handle(PDPAction.ProductOptionValueSelected(optionIndex, option.values.indexOf(name)))
            })
            pillAdapters += adapter
            container.addView(RecyclerView(this).apply {
                id = R.id.pillsRecyclerView
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = adapter
            })
        }
        // Null when the product cannot be subscribed to. It must be set before updateVariant,
        // which builds the purchase options from it.
        subscriptionProduct = SubscriptionProductsRepository.checkSubscribable(product)
        // First draw of pills, price, buttons and spinner for the start selection.
        updateVariant()
        heart.setVisible(WishlistRepository.isWishlistEnabled)
        loadFavorite()
    }

    /** Back from a sign-in: the user's favourites. */
    override fun onRestart() {
        super.onRestart()
        // Reloads favourites on every return, since the user may have signed in or out elsewhere.
        lifecycleScope.launch { loadFavorite() }
    }

    private suspend fun loadFavorite() {
        // A failed cache load is ignored; the heart then shows whatever the cache holds.
        if (WishlistRepository.isWishlistEnabled && UserRepository.isUserLoggedIn) runCatching { WishlistRepository.initializeWishlistCache() }
        showFavorite()
    }

    private fun showFavorite() {
        // Checked only with a live token and at least one wishlist holding this product, so an
        // expired session always shows an empty heart.
        heart.isChecked = !PreferencesHelper.instance.userToken.isExpired() && product?.let { WishlistRepository.getWishlistsForProduct(RawIdHelper.rawId(it)).isNotEmpty() } == true
    }

    /** As the products list's heart. */
    private fun toggleFavorite(add: Boolean) {
        val product = product ?: return
        val lists = WishlistRepository.getWishlistsForProduct(RawIdHelper.rawId(product))
        // With an expired token nothing changes: the heart goes back to its stored state and the
        // sign-in sheet opens, worded for account creation when that is enabled.
        if (PreferencesHelper.instance.userToken.isExpired()) {
            showFavorite()
            WishlistPickers.showSignIn(this, getString(if (BelvirexConfiguration.isAccountCreationEnabled()) R.string.common_create_account_to_save_favorites
                else R.string.common_sign_in_to_save_favorites, getApplicationName(this)))
        } else if (if (add) WishlistRepository.supportsMultiWishlist else lists.size > 1) {
            (if (add) WishlistPickers.showAddToWishlist(this, AddToWishlistParameter(product, selectedVariant(), WishlistAddType.collection, null, null), ::onWishlistChanged)
            else WishlistPickers.showRemoveFromWishlist(this, RemoveFromWishlistParameter(product), ::onWishlistChanged)).setOnDismissListener { showFavorite() }
        } else lifecycleScope.launch {
            // Otherwise the change is made directly: added to the wishlist, or removed from the
            // only list holding it. Any exception, also one from first() on an empty list, is
            // passed on as the error.
            onWishlistChanged(try {
                if (add) WishlistRepository.addProductToWishList(product) else WishlistRepository.removeProductFromWishList(lists.first().listId, product)
                null
            } catch (e: Exception) { e })
        }
    }

    /**
     * Common end of every wishlist change: a toast on failure, then the heart from the cache.
     */
    private fun onWishlistChanged(error: Exception?) {
        error?.let { toast(R.string.wishlist_update_error) }
        showFavorite()
    }

    /**
     * Single entry for the screen's actions; kinds not listed here are ignored.
     */
    private fun handle(action: PDPAction) {
        when (action) {
            is PDPAction.GalleryImageChanged -> findViewById<TextView>(R.id.imageIndicator).text =
                getString(R.string.product_details_image_position, action.newSelectedIndex + 1, imageUrls().size)
            is PDPAction.ProductOptionValueSelected -> {
                // An unknown option index returns without redrawing; an unknown value index keeps
                // the selection but still redraws.
                val option = options.getOrNull(action.productOptionPosition) ?: return
                option.values.getOrNull(action.productOptionValuePosition)?.let { selected[option.name] = it }
                updateVariant()
            }
            is PDPAction.VariantSelectionNeeded -> toast(R.string.product_details_select_variant)
            is PDPAction.ToggleFavorite -> toggleFavorite(action.newState)
            else -> Unit
        }
    }

    private fun updateVariant() {
        // pillAdapters[index] relies on show having built one adapter per option, in the same
        // order as options.
        options.forEachIndexed { index, option ->
            pillAdapters[index].items = option.values.map { value ->
                val available = product?.hasVariantForSale(option.name, value, selected) == true
                InlineSelectorPillViewItem(value, available, selected[option.name] == value, getColor(R.color.black))
            }
        }
        val variant = selectedVariant()
        // No matching variant gives a null amount, which is passed to asCurrency as it is.
        findViewById<TextView>(R.id.productPrice).text = variant?.priceV2?.amount?.toBigDecimal().asCurrency()
        findViewById<TextView>(R.id.addToCartButton).isEnabled = variant?.availableForSale == true
        // Back in stock shows only for a matching sold-out variant; with no match both it and add
        // to cart are off.
        findViewById<TextView>(R.id.backInStockButton).setVisible(variant?.availableForSale == false)
        val spinner = findViewById<Spinner>(R.id.purchaseOptions)
        // product!! holds here because the variant was found in the product.
        val item = variant?.let { CartItem(product!!, it, 1, emptyMap(), subscriptionProduct, null, null) }
        subscriptionOptions = safeOptions(item)
        spinner.setVisible(subscriptionOptions.isNotEmpty())
        // With no options the spinner is hidden and its earlier adapter is left as it is.
        if (subscriptionOptions.isNotEmpty()) spinner.adapter = SubscriptionOptionsAdapter(this, subscriptionOptions)
    }

    /**
     * Empty with no variant or no subscription product.
     */
    private fun safeOptions(item: CartItem?) = item?.let { subscriptionProduct?.getSubscriptionOptions(it) }.orEmpty()

    /**
     * The chosen variant with the chosen purchase option; null (and a prompt) when no variant matches.
     */
    private fun cartItem(): CartItem? {
        val variant = selectedVariant()
        if (variant == null || product == null) {
            handle(PDPAction.VariantSelectionNeeded(0))
            return null
        }
        // The spinner's position indexes subscriptionOptions; with an empty list getOrNull gives
        // null, so the line is one-time.
        val option = subscriptionOptions.getOrNull(findViewById<Spinner>(R.id.purchaseOptions).selectedItemPosition)
        // The subscription is kept only for a choice other than one-time, copied with that
        // purchase type and interval; e.g. a one-time choice on a subscribable product gives null.
        val subscription = subscriptionProduct?.takeIf { option != null && option.purchaseType != PurchaseType.ONE_TIME }
            ?.copy(selectedPurchaseType = option?.purchaseType, selectedIntervalFrequency = option?.selectedIntervalFrequency)
        return CartItem(product!!, variant, 1, emptyMap(), subscription, null, null)
    }

    private fun selectedVariant() = product?.variantFor(selected)

    private fun variants() = product?.variants?.edges.orEmpty().map { it.node }

    private fun imageUrls() = product?.let { repository.getImagesUrls(it, false) }.orEmpty()

    private fun toast(res: Int) = Toast.makeText(this, res, Toast.LENGTH_SHORT).show()

    private inner class ImagesAdapter(private val urls: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(ImageView(parent.context).apply {
            // Uses the RecyclerView's width once it is laid out, else MATCH_PARENT, so each image
            // fills one page.
            layoutParams = ViewGroup.LayoutParams(parent.width.takeIf { it > 0 } ?: ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            scaleType = ImageView.ScaleType.CENTER_CROP
        }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
            (holder.itemView as ImageView).setUrlWithOwner(Glide.with(this@ProductDetailsActivity), urls[position])

        override fun getItemCount() = urls.size
    }

    companion object {
        /**
         * Same key as ProductDetailsNavigator, so intents from either place are read alike.
         */
        const val EXTRA_VARIANT_ID = ProductDetailsNavigator.EXTRA_VARIANT_ID

        /**
         * productId: raw or global id, as ProductDetailsNavigator sends it.
         */
        fun newIntent(context: Context, productId: String, variantId: String? = null): Intent =
            Intent(context, ProductDetailsActivity::class.java)
                .putExtra(ProductDetailsNavigator.EXTRA_PRODUCT_ID, productId).putExtra(EXTRA_VARIANT_ID, variantId)
    }
}
