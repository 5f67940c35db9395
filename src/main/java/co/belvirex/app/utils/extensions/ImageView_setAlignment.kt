package co.belvirex.app.utils.extensions

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import co.belvirex.app.models.vendor.VendorLogoAlignment

/**
 * Places the logo at the top start (also when unset), centre or end of its FrameLayout.
 */
fun ImageView.setAlignment(alignment: VendorLogoAlignment?) {
    val params = layoutParams as? FrameLayout.LayoutParams ?: return
    params.gravity = Gravity.TOP or when (alignment) {
        VendorLogoAlignment.CENTER -> Gravity.CENTER_HORIZONTAL
        VendorLogoAlignment.END -> Gravity.END
        else -> Gravity.START
    }
    layoutParams = params
}
