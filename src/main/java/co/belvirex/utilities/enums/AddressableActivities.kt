/*
 * Each screen of another module is held as a class-name string, so this module names it without
 * referencing its class. getIntentFor pairs that string with the given package name.
 */
package co.belvirex.utilities.enums

import android.content.Intent

/**
 * Screens of other modules, opened by class name.
 */
enum class AddressableActivities(private val className: String) {
    /**
     * These names are not checked when compiling; one that names no activity fails only when the
     * Intent is started.
     */
    REVIEW_ORDER_ACTIVITY("co.belvirex.app.order.modules.revieworder.ReviewOrderActivity"),
    CONFIRMATION_ACTIVITY("co.belvirex.app.order.modules.confirmation.ConfirmationActivity"),
    SEARCH_ACTIVITY("co.belvirex.app.search.modules.search.SearchActivity"),
    SIGN_IN_ACTIVITY("co.belvirex.app.account.modules.SignInActivity"),
    CART_ACTIVITY("co.belvirex.app.cart.modules.CartActivity"),
    CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.subscription.create.CreateSubscriptionAddressActivity"),
    EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY("co.belvirex.app.address.modules.subscription.edit.EditSubscriptionAddressActivity");

    /**
     * An Intent for this screen within the app package.
     */
    fun getIntentFor(packageName: String): Intent = Intent().setClassName(packageName, className)
}
