package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

/**
 * An error to show: the message, else the string resource, else a generic text.
 */
data class BelvirexError(val message: String? = null, @StringRes val messageRes: Int? = null)
