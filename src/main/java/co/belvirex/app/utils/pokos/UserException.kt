package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

/**
 * An error whose text, or string resource, may be shown to the user.
 */
class UserException(message: String? = null, @StringRes val messageRes: Int? = null) : Exception(message)
