/*
 * Binds one product card in a list of favourites that can be added to the cart. bind stores the
 * item and passes its product and variant id to the inherited setupVariantView. For a checked item
 * it then draws a black stroke on the image card and pulses the checkmark; otherwise it hides the
 * checkmark and makes the stroke transparent. Clicks on the whole card send the most recently
 * bound item to AddFavoriteToCartListener, so before the first bind a click does nothing.
 */
package co.belvirex.app.cart.utils.viewHolders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.ItemAddFavoriteToCartBinding
import co.belvirex.app.cart.utils.listeners.AddFavoriteToCartListener
import co.belvirex.app.cart.utils.pokos.AddFavoriteToCartViewItem
import co.belvirex.app.utils.adapters.ProductViewHolder
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import com.bumptech.glide.RequestManager

class AddFavoriteToCartViewHolder(
    glideManager: RequestManager,
    parent: ViewGroup,
    private val addFavoriteToCartListener: AddFavoriteToCartListener,
    view: View = parent.inflate(R.layout.item_add_favorite_to_cart)
) : ProductViewHolder(
    glideManager = glideManager,
    view = view
) {

    /**
     * H means height follows width; 168:252 makes the card 1.5 times as tall as it is wide, so a
     * 168 px wide card is 252 px tall.
     */
    override val cardDimenRatio: String = "H,168:252"

    /**
     * The item from the latest bind, read at click time; it stays null until bind runs.
     */
    private var item: AddFavoriteToCartViewItem? = null
    private val binding = ItemAddFavoriteToCartBinding.bind(view)

    init {
        itemView.setSafeOnClickListener {
            // The item is read when the click happens rather than captured at init, so a recycled
            // holder reports whatever it was last bound to.
            item?.let(addFavoriteToCartListener::onItemClicked)
        }
    }

    /**
     * A null value clears the stored item but leaves the views showing the previous product,
     * because setup runs only for a non-null item.
     */
    private fun setItem(value: AddFavoriteToCartViewItem?) {
        item = value
        value?.let { setupVariantView(it.productWithVariantId.product, it.productWithVariantId.variantId) }
    }

    /**
     * Each read of this getter builds a new map holding the same six bound views.
     */
    override val viewsList: Map<String, View>
        get() = mutableMapOf(
            "itemPrice" to binding.itemPrice,
            "itemName" to binding.itemName,
            "image" to binding.image,
            "soldOut" to binding.soldOut,
            "promoBannerImageOverlay" to binding.promoBannerImageOverlay,
            "promoBannerTitleText" to binding.promoBannerTitleText
        )

    fun bind(addFavoriteToCartViewItem: AddFavoriteToCartViewItem?) {
        setItem(addFavoriteToCartViewItem)

        // Each branch sets both the checkmark state and the stroke, because a reused holder may
        // still show the state of its previous item.
        val color = if (item?.isChecked.orFalse()) {
            animateCheckMark()
            ContextCompat.getColor(itemView.context, co.belvirex.app.R.color.black)
        } else {
            binding.checkmarkImageView.setVisible(false)
            ContextCompat.getColor(itemView.context, android.R.color.transparent)
        }
        binding.imageCard.setStrokeColor(color)
    }

    /**
     * Each axis scales from 1 to 1.5 over 200 ms, then reverses back to 1 over another 200 ms
     * (repeatCount 1 with REVERSE), so one pulse lasts 400 ms. The checkmark is made visible when
     * the set starts, undoing the hide from an earlier unchecked bind. Every bind of a checked
     * item replays the pulse.
     */
    private fun animateCheckMark() {
        val scaleXAnimator = ObjectAnimator.ofFloat(
            binding.checkmarkImageView, View.SCALE_X, ANIMATION_SIZE_FROM, ANIMATION_SIZE_TO
        ).apply {
            duration = ANIMATION_DURATION
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }
        val scaleYAnimator = ObjectAnimator.ofFloat(
            binding.checkmarkImageView, View.SCALE_Y, ANIMATION_SIZE_FROM, ANIMATION_SIZE_TO
        ).apply {
            duration = ANIMATION_DURATION
            repeatCount = 1
            repeatMode = ValueAnimator.REVERSE
        }

        AnimatorSet().apply {
            play(scaleXAnimator).with(scaleYAnimator)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    binding.checkmarkImageView.setVisible(true)
                }
            })
        }.start()
    }

    companion object {
        private const val ANIMATION_DURATION = 200L
        private const val ANIMATION_SIZE_FROM = 1f
        private const val ANIMATION_SIZE_TO = 1.5f
    }
}
