package co.belvirex.app.utils.extensions

import android.view.View
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat.AccessibilityActionCompat
import co.belvirex.app.R

/**
 * Announces what a tap on the favourite button does: remove when it is a favourite, else add.
 */
fun View.setAccessibilityAction(isFavorite: Boolean) = setClickActionAccessibilityText(
    if (isFavorite) R.string.wishlist_a11y_favorite_button_remove_action else R.string.wishlist_a11y_favorite_button_add_action
)

/**
 * Replaces the label of the click action read by screen readers.
 */
fun View.setClickActionAccessibilityText(@StringRes textRes: Int) {
    ViewCompat.replaceAccessibilityAction(this, AccessibilityActionCompat.ACTION_CLICK, context.getString(textRes), null)
}
