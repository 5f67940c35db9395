package co.belvirex.app.utils.extensions

import android.graphics.Color

/**
 * Colour of a string such as "#RRGGBB" or "#AARRGGBB"; null when it is not one.
 */
fun String.getAsColor(): Int? = try {
    Color.parseColor(trim())
} catch (e: IllegalArgumentException) {
    null
}

inline fun String?.doIfNotNullOrBlank(whenNotNullOrBlank: (String) -> Unit, whenNullOrBlank: () -> Unit) {
    if (this.isNullOrBlank()) whenNullOrBlank() else whenNotNullOrBlank(this)
}

/**
 * This string when it is not null or blank, else default().
 */
inline fun String?.getIfNotBlank(default: () -> String?): String? =
    if (this.isNullOrBlank()) default() else this
