package co.belvirex.app.main.utils.extensions

import androidx.annotation.DrawableRes
import co.belvirex.app.models.settings.SettingsMenu

/**
 * The icon of what the entry opens; null when no icon fits.
 */
@DrawableRes
fun SettingsMenu.getImageResource(): Int? = when (type) {
    SettingsMenu.TYPE_COLLECTION -> android.R.drawable.ic_menu_gallery
    SettingsMenu.TYPE_WEB_PAGE -> android.R.drawable.ic_menu_view
    SettingsMenu.TYPE_SEARCH -> android.R.drawable.ic_menu_search
    else -> null
}
