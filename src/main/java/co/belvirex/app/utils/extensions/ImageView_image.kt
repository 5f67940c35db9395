package co.belvirex.app.utils.extensions

import android.graphics.PorterDuff
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestManager

/**
 * Loads url through the owner's Glide manager, so the load stops with that owner.
 */
fun ImageView.setUrlWithOwner(glideManager: RequestManager, url: String?, @DrawableRes placeholder: Int? = null) {
    val request = glideManager.load(url)
    (placeholder?.let { request.placeholder(it) } ?: request).into(this)
}

/** true fills the view (CENTER_CROP), false fits the image (FIT_CENTER), null keeps the layout's scale type. */
fun ImageView.setImageScale(imageFill: Boolean?) {
    when (imageFill) {
        true -> scaleType = ImageView.ScaleType.CENTER_CROP
        false -> scaleType = ImageView.ScaleType.FIT_CENTER
        null -> Unit
    }
}

/**
 * Tints the icon with a colour string; an unreadable string leaves it as it is.
 */
fun ImageView.setColor(color: String) {
    color.getAsColor()?.let { setColorFilter(it, PorterDuff.Mode.SRC_IN) }
}
