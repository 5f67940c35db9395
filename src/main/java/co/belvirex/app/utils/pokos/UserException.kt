package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

/**
 * An error whose text, or string resource, may be shown to the user.
 */
class UserException(message: String? = null, @StringRes messageId: Int? = null) : Exception(message) {

    constructor(@StringRes errorMessageRes: Int) : this(messageId = errorMessageRes)

    @StringRes
    val messageRes: Int? = messageId
}
