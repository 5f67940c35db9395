/*
 * Snackbars attached to the activity's content view: long ones for errors, short ones for
 * successes.
 */
package co.belvirex.app.utils.extensions

import android.app.Activity
import android.view.View
import androidx.annotation.StringRes
import co.belvirex.app.R
import co.belvirex.app.utils.pokos.BelvirexError
import com.google.android.material.snackbar.Snackbar

/**
 * Shows the error's message, else its string resource, else a generic text.
 */
fun Activity.showErrorSnackbar(error: BelvirexError) {
    // A message string wins over messageRes. With neither, the generic error string is shown.
    val message = error.message ?: getString(error.messageRes ?: R.string.common_generic_error)
    Snackbar.make(findViewById<View>(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
}

fun Activity.showSuccessSnackbar(@StringRes messageRes: Int) {
    Snackbar.make(findViewById<View>(android.R.id.content), messageRes, Snackbar.LENGTH_SHORT).show()
}
