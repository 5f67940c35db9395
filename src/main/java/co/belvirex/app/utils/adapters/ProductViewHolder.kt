package co.belvirex.app.utils.adapters

import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.models.app.ProductWithVariant
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.quickopenproduct.QuickOpenProductSheet
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setAspectRatio
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.listeners.CountdownTimerListener
import co.belvirex.app.utils.pokos.CountdownTimerData
import com.bumptech.glide.RequestManager
import com.shopify.buy3.Storefront

/**
 * Fills the standard product views that a subclass hands over in viewsList, by the keys itemPrice,
 * itemName, itemVendor, image, soldOut, promoBannerImageOverlay, promoBannerTitleText, itemDiscount and
 * itemSubscription; any may be absent. viewsList and cardDimenRatio are read only when binding,
 * since subclasses set up their views after this constructor.
 */
abstract class ProductViewHolder(
    private val glideManager: RequestManager,
    view: View,
    private val isPlusSize: Boolean = false,
    private val allowSubscription: Boolean = false,
    private val filterPlusSizeImages: Boolean = false,
    private val countdownTimerListener: CountdownTimerListener? = null
) : RecyclerView.ViewHolder(view), LifecycleOwner {

    abstract val viewsList: Map<String, View>

    /**
     * ConstraintLayout ratio of the image; null keeps the layout's.
     */
    open val cardDimenRatio: String? = null

    private val lifecycleRegistry = LifecycleRegistry(this)
    private var product: Storefront.Product? = null
    private var countdownTimerData: CountdownTimerData? = null

    override val lifecycle: Lifecycle get() = lifecycleRegistry

    fun setupProductView(product: Storefront.Product) {
        val variant = product.variants?.edges?.firstOrNull()?.node
        showProduct(product, variant, chooseImage(product)?.url, isProductSoldOut(product))
    }

    fun setupVariantView(product: Storefront.Product, variant: Storefront.ProductVariant) {
        val imageUrl = variant.image?.url ?: chooseImage(product)?.url
        showProduct(product, variant, imageUrl, variant.availableForSale != true)
    }

    /**
     * The variant with this id, else the first one.
     */
    fun setupVariantView(product: Storefront.Product, variantId: String?) {
        val variants = product.variants?.edges?.mapNotNull { it.node }.orEmpty()
        val variant = variants.firstOrNull { it.id?.toString() == variantId } ?: variants.firstOrNull()
        if (variant != null) setupVariantView(product, variant) else setupProductView(product)
    }

    /** A subscription line shows its subscription price and label, with the one-time price struck through as the discount. */
    fun updateDiscount(cartItem: CartItem) {
        val subscriptionPrice = cartItem.rechargePrice.takeIf { allowSubscription }
        viewsList["itemSubscription"]?.setVisible(subscriptionPrice != null)
        (viewsList["itemDiscount"] as? TextView)?.apply {
            setVisible(subscriptionPrice != null)
            text = cartItem.price.asCurrency()
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        (viewsList["itemPrice"] as? TextView)?.text = (subscriptionPrice ?: cartItem.price).asCurrency()
    }

    fun isProductSoldOut(product: Storefront.Product): Boolean = product.availableForSale != true

    /**
     * Quick add opens the quick-open sheet; outside an activity it opens the product, as a tap on the card does.
     */
    fun quickAddClickAction(product: ProductWithVariant, holder: ProductViewHolder): () -> Unit = {
        (holder.itemView.context as? FragmentActivity)?.let { QuickOpenProductSheet(product.product).show(it.supportFragmentManager, "quick_open") }
            ?: holder.itemView.performClick()
    }

    /** Observes the countdown (in place of the one observed before) with this row's lifecycle: each tick goes to onCountdownTimerTick, zero to countdownTimerListener. */
    fun observeCountdownTimer(data: CountdownTimerData? = countdownTimerData) {
        countdownTimerData?.seconds?.removeObservers(this)
        countdownTimerData = data
        data?.seconds?.observe(this) {
            val (days, hours, minutes, seconds) = data
            onCountdownTimerTick(data)
            val remaining = listOf(days, hours, minutes, seconds).sumOf { it.value ?: 0L }
            if (remaining <= 0L) product?.let { countdownTimerListener?.onCountdownTimerFinished(it) }
        }
    }

    protected open fun onCountdownTimerTick(data: CountdownTimerData) = Unit

    /**
     * Observers get values only while the row is on screen.
     */
    fun onAppear() {
        lifecycleRegistry.currentState = Lifecycle.State.CREATED
        lifecycleRegistry.currentState = Lifecycle.State.STARTED
        observeCountdownTimer()
    }

    /**
     * DESTROYED drops the observers; onAppear adds them again.
     */
    fun onDisappear() {
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }

    private fun showProduct(product: Storefront.Product, variant: Storefront.ProductVariant?, imageUrl: String?, soldOut: Boolean) {
        this.product = product
        (viewsList["itemName"] as? TextView)?.text = product.title
        (viewsList["itemVendor"] as? TextView)?.text = product.vendor
        (viewsList["itemPrice"] as? TextView)?.text = priceText(variant)
        (viewsList["image"] as? ImageView)?.let { image ->
            cardDimenRatio?.takeIf { image.layoutParams is ConstraintLayout.LayoutParams }?.let(image::setAspectRatio)
            image.setUrlWithOwner(glideManager, imageUrl)
        }
        viewsList["soldOut"]?.setVisible(soldOut)
        // Promo banners come with the promo engine; until then none is shown.
        viewsList["promoBannerImageOverlay"]?.gone()
        viewsList["promoBannerTitleText"]?.gone()
        viewsList["itemDiscount"]?.gone()
        viewsList["itemSubscription"]?.gone()
    }

    /**
     * The price, followed by the compare-at price when it is higher.
     */
    private fun priceText(variant: Storefront.ProductVariant?): String {
        val price = variant?.priceV2?.amount?.toBigDecimalOrNull() ?: return ""
        val compareAt = variant.compareAtPriceV2?.amount?.toBigDecimalOrNull()?.takeIf { it > price }
        return listOfNotNull(price.asCurrency(), compareAt?.asCurrency()).joinToString(" ")
    }

    /** Images whose alt text says "plus" show plus-size models: preferred in plus-size collections, left out when filterPlusSizeImages is set. */
    private fun chooseImage(product: Storefront.Product): Storefront.Image? {
        val images = product.images?.edges?.mapNotNull { it.node }.orEmpty()
        val isPlusImage = { image: Storefront.Image -> image.altText?.contains("plus", ignoreCase = true) == true }
        return when {
            isPlusSize -> images.firstOrNull(isPlusImage)
            filterPlusSizeImages -> images.firstOrNull { !isPlusImage(it) }
            else -> null
        } ?: images.firstOrNull()
    }
}
