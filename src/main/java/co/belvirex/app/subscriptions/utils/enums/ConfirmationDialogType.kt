package co.belvirex.app.subscriptions.utils.enums

import androidx.annotation.StringRes

import co.belvirex.app.R

/**
 * The actions of the subscription details screen that ask for confirmation, with their question.
 */
enum class ConfirmationDialogType(@StringRes val messageRes: Int) {
    SKIP(R.string.subscriptions_confirm_skip),
    UNSKIP(R.string.subscriptions_confirm_unskip),
    DEACTIVATE(R.string.subscriptions_confirm_deactivate),
    REACTIVATE(R.string.subscriptions_confirm_reactivate),
    LEAVE_UNSAVED(R.string.subscriptions_confirm_leave_unsaved)
}
