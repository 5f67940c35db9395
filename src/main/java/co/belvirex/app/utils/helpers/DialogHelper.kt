/*
 * Shows modal alerts whose single OK button only dismisses; the error variant uses a fixed title
 * resource.
 */
package co.belvirex.app.utils.helpers

import android.content.Context
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.R

/**
 * Alert dialogs with an OK button.
 */
object DialogHelper {

    fun showAlertDialog(context: Context, title: String, message: String) {
        // A null listener on the positive button means the tap just closes.
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showErrorDialog(context: Context, message: String) =
        showAlertDialog(context, context.getString(R.string.account_cart_error_title), message)
}
