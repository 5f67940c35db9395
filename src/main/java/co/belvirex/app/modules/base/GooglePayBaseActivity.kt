/*
 * Runs a Google Pay checkout from an activity, either for one product or for the whole cart. Each
 * entry point shows a loading dialog, builds a checkout through GooglePayCheckoutRepository inside
 * lifecycleScope, and passes it to the wallet with a freshly built GoogleApiClient. Wallet results
 * come back through onActivityResult. A masked wallet updates the checkout and opens the review
 * screen under request code 43. An OK result from that screen requests the full wallet, which then
 * completes the checkout and opens the confirmation screen. Any exception in these coroutines goes
 * to onError, which dismisses the dialog and shows a message.
 */
package co.belvirex.app.modules.base

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.lifecycleScope

import co.belvirex.app.BuildConfig
import co.belvirex.app.R
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.utilities.enums.AddressableActivities

import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.wallet.FullWallet
import com.google.android.gms.wallet.MaskedWallet
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.shopify.buy3.pay.PayHelper

import java.io.Serializable

import kotlinx.coroutines.launch

abstract class GooglePayBaseActivity : BaseActivity() {

    /**
     * Built on first use, which only happens when a full wallet arrives.
     */
    private val analyticsHelper: AnalyticsInterface by lazy { createAnalyticsHelper() }

    /**
     * Our callback for the request wallet activity
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 43 is the request code used when starting the review order screen
        if (requestCode == 43 && resultCode == Activity.RESULT_OK) {
            // The user accepted the review screen, so the full wallet is requested next.
            submitOrder()
        } else {
            // Every other result goes here, including a cancelled review screen with code 43, and
            // PayHelper dispatches it to one of the handler methods below.
            PayHelper.handleWalletResponse(
                requestCode,
                resultCode,
                data,
                object : PayHelper.WalletResponseHandler() {

                    override fun onWalletError(requestCode: Int, errorCode: Int) {
                        dismissLoadingDialog()
                        DialogHelper.showAlertDialog(
                            this@GooglePayBaseActivity,
                            getString(R.string.checkout_google_pay_error),
                            getString(R.string.checkout_failed_to_process_payment)
                        )
                    }

                    // A cancel only hides the spinner and shows no message.
                    override fun onWalletRequestCancel(requestCode: Int) = dismissLoadingDialog()

                    override fun onMaskedWallet(maskedWallet: MaskedWallet) {
                        // The masked wallet starts the shipping-rate update that leads to the
                        // review screen.
                        updateCheckout(maskedWallet)
                    }

                    override fun onFullWallet(fullWallet: FullWallet) {
                        // Payment info is logged before the order is completed.
                        analyticsHelper.logAddedPaymentInfo()
                        finishCheckout(fullWallet)
                    }
                })
        }
    }

    /**
     * Starts a Google Pay checkout for a single product
     * [product] The selected item to checkout
     */
    fun googlePayProductCheckout(product: CartItem) {
        showLoadingDialog()

        lifecycleScope.launch {
            try {
                val checkout = GooglePayCheckoutRepository.productCheckout(product)
                val client = buildGoogleApiClient()

                // The dialog is dismissed once this returns, and the wallet's answer arrives later
                // through onActivityResult.
                GooglePayCheckoutRepository.androidPayCheckout(client, checkout)

                dismissLoadingDialog()
            } catch (exception: Exception) {
                onError(exception)
            }
        }
    }

    /**
     * Starts a Google Pay checkout for the cart
     */
    fun androidPayCheckout() {
        showLoadingDialog()

        lifecycleScope.launch {
            try {
                val checkout = GooglePayCheckoutRepository.cartCheckout()
                val client = buildGoogleApiClient()

                GooglePayCheckoutRepository.androidPayCheckout(client, checkout)

                dismissLoadingDialog()

            } catch (exception: Exception) {
                onError(exception)
            }
        }
    }

    /**
     * Creates [GoogleApiClient]
     */
    fun buildGoogleApiClient(): GoogleApiClient {
        // The build flag picks the test or production wallet environment.
        val environment = when (BuildConfig.IS_ANDROID_PAY_TEST) {
            true -> WalletConstants.ENVIRONMENT_TEST
            false -> WalletConstants.ENVIRONMENT_PRODUCTION
        }

        // clear out any existing Google API clients if they exist
        val googleApiClients = GoogleApiClient.getAllClients()
        // Empties the collection returned by getAllClients when it isn't null, before a new client
        // is built.
        googleApiClients?.let {
            it.clear()
        }

        return GoogleApiClient.Builder(this)
            .addApi(
                (Wallet.API),
                Wallet.WalletOptions.Builder()
                    .setEnvironment(environment)
                    .setTheme(0)
                    .build()
            )
            .build()
    }

    /**
     * Completes the order
     */
    private fun finishCheckout(fullWallet: FullWallet?) {
        lifecycleScope.launch {
            try {
                // A null fullWallet is passed on unchanged, and the safe call below then puts a
                // null email on the confirmation intent.
                GooglePayCheckoutRepository.completeAndroidCheckout(fullWallet)

                // The confirmation screen is started before the spinner is dismissed.
                showCheckoutSuccess(fullWallet?.email)
                dismissLoadingDialog()
            } catch (exception: Exception) {
                onError(exception)
            }
        }
    }

    /**
     * Updates the order with correct information
     */
    private fun updateCheckout(maskedWallet: MaskedWallet) {
        showLoadingDialog()

        lifecycleScope.launch {
            try {
                // The returned shipping rates become the review screen's extra.
                val shippingRates = GooglePayCheckoutRepository.updateCheckout(maskedWallet)

                showReviewOrder(shippingRates)
                dismissLoadingDialog()
            } catch (exception: Exception) {
                onError(exception)
            }
        }
    }

    /**
     * Loads the full wallet when we submit our order
     */
    private fun submitOrder() {
        showLoadingDialog()
        // The spinner stays up here and is dismissed only after the full wallet result is handled,
        // by finishCheckout, the error handler or onError.
        GooglePayCheckoutRepository.requestFullWallet()
    }

    /**
     * Shows the Review Order activity
     */
    fun showReviewOrder(shippingRates: List<ShippingRate>) {
        val intent = AddressableActivities.REVIEW_ORDER_ACTIVITY
            .getIntentFor(packageName)

        // The list is turned into an array and stored under "shipping_rates" as a Serializable.
        intent.putExtra("shipping_rates", shippingRates.toTypedArray() as Serializable)
        // Request code 43 must match the check in onActivityResult, or accepting the review would
        // not submit the order.
        startActivityForResult(intent, 43)
    }

    /**
     * Shows the Confirmation Activity
     */
    fun showCheckoutSuccess(email: String?) {
        val intent = AddressableActivities.CONFIRMATION_ACTIVITY
            .getIntentFor(packageName)

        // The email can be null when the wallet held none.
        intent.putExtra("email", email)
        startActivity(intent)
    }

    /**
     * Clear spinner and show an error
     */
    fun onError(exception: Exception) {
        dismissLoadingDialog()
        // An exception with no localized message shows an empty error text.
        DialogHelper.showErrorDialog(this, exception.localizedMessage ?: "")
    }
}
