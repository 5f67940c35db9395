package co.belvirex.app.utils.extensions

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Height = width x multiplier; before layout the screen width stands for the width.
 */
fun View.setMultiplier(multiplier: Float) {
    val currentWidth = width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels
    layoutParams = layoutParams?.apply { height = (currentWidth * multiplier).toInt() }
}

/**
 * ConstraintLayout ratio such as "H,168:252"; the parent must be a ConstraintLayout.
 */
fun View.setAspectRatio(ratio: String) {
    layoutParams = (layoutParams as ConstraintLayout.LayoutParams).apply { dimensionRatio = ratio }
}

/**
 * Half the screen width, for a two-column grid.
 */
fun View.setWidthAsHalf() = setWidthPercentage(50)

fun View.setWidthPercentage(percent: Int) {
    layoutParams = layoutParams?.apply { width = resources.displayMetrics.widthPixels * percent / 100 }
}
