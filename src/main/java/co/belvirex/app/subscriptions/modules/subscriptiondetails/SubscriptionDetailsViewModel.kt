/*
 * Drives a screen that shows one subscription and lets the user skip or unskip its next charge,
 * deactivate or reactivate it, and edit frequency and quantity before saving. setupSubscriptions
 * keeps two copies of the loaded subscription: storedSubscription as the server state and
 * currentSubscription as the editable one, and the save button shows while they differ. Actions
 * that need confirmation put a lambda in currentCallback and post a dialog type, and
 * confirmationClicked later runs that lambda. On success, saving and the charge and activation
 * calls go through updateSubscription, which refetches and re-runs setupSubscriptions, while
 * failures go through onError, which hides loading and posts an error event.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.subscriptions.utils.pokos.Frequency
import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.extensions.isNotNull
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionProductsRepositoryInterface
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface
import co.belvirex.utilities.extensions.numbers.orZero

class SubscriptionDetailsViewModel(
    private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository,
    private val subscriptionProductsRepository: SubscriptionProductsRepositoryInterface = SubscriptionProductsRepository,
) : BaseViewModel() {

    /**
     * A nullable check variable to display the clickable save button.
     */
    private var storedSubscription: Subscription? = null
    /**
     * Editable copy: frequencySelected and quantitySelected mutate it in place, and it is compared
     * with != against storedSubscription to decide whether there are unsaved changes.
     */
    private var currentSubscription: Subscription? = null
    /**
     * Holds the action for the last confirmation dialog posted; it is read only when
     * confirmationClicked runs.
     */
    private var currentCallback: (() -> Unit)? = null
    private var address: CheckoutAddress? = null

    /**
     * After setup this holds the original fetched object, but after an edit it holds the same
     * instance as currentSubscription.
     */
    val subscriptionLiveData = MutableLiveData<Subscription>()
    val isSubscriptionActiveLiveData = MutableLiveData<Boolean>()
    val isOrderSkippedLiveData = MutableLiveData<Boolean>()
    val addressLiveData = MutableLiveData<String?>()
    val showSaveLiveData = MutableLiveData<Boolean>()
    val errorLiveEvent = SingleLiveEvent<BelvirexError>()
    val showSubscriptionFrequenciesLiveEvent = SingleLiveEvent<FrequencyDialogData>()
    val showQuantityLiveEvent = SingleLiveEvent<Int>()
    val showSubscriptionUpdatedLiveEvent = SingleLiveEvent<Unit>()
    val closeScreenLiveEvent = SingleLiveEvent<Unit>()
    val showConfirmationLiveEvent = SingleLiveEvent<ConfirmationDialogType>()
    val showAddressesLiveEvent = SingleLiveEvent<Subscription>()

    /**
     * Right after setupSubscriptions both fields are copies of the same object, so this posts
     * false; changing quantity from 2 to 3 posts true, and setting it back to 2 posts false again.
     */
    private fun setCurrentSubscription(subscription: Subscription?) {
        currentSubscription = subscription
        showSaveLiveData.postValue(subscription != storedSubscription)
    }

    /**
     * showLoading here is balanced by hideLoading in setupSubscriptions, getSubscriptionAddress or
     * onError; a null id skips the fetch and posts the default error.
     */
    fun setup(subscriptionId: Int?) {
        if (subscriptionId != null) {
            showLoading()
            subscriptionsRepository.getSubscription(
                subscriptionId = subscriptionId,
                onSuccess = ::setupSubscriptions,
                onError = ::onError
            )
        } else {
            onError()
        }
    }

    /**
     * Reloads by the shown subscription's id, so if nothing has loaded yet the id is null and
     * setup reports an error.
     */
    fun onActivityResult() {
        setup(subscriptionLiveData.value?.id)
    }

    /**
     * Does nothing if no confirmation-backed action has been chosen yet.
     */
    fun confirmationClicked() {
        currentCallback?.invoke()
    }

    fun skipNextChargeClicked() {

        // currentSubscription is read when the user confirms, not when this button is clicked.
        currentCallback = {
            chargeCall(currentSubscription?.queuedCharge?.id, subscriptionsRepository::skipCharge)
        }

        showConfirmationLiveEvent.postValue(ConfirmationDialogType.SKIP)
    }

    fun unskipNextChargeClicked() {

        currentCallback = {
            chargeCall(currentSubscription?.skippedCharge?.id, subscriptionsRepository::unskipCharge)
        }

        showConfirmationLiveEvent.postValue(ConfirmationDialogType.UNSKIP)
    }

    fun deactivateClicked() {

        currentCallback = {
            subscriptionCall(subscriptionsRepository::deactivateSubscription)
        }

        showConfirmationLiveEvent.postValue(ConfirmationDialogType.DEACTIVATE)
    }

    fun shippingAddressClicked() {

        // A null value counts as inactive, so nothing opens before the subscription has loaded.
        if (isSubscriptionActiveLiveData.value != true) return

        subscriptionLiveData.value?.let { subscription ->
            showAddressesLiveEvent.postValue(subscription)
        }
    }

    fun editFrequencyClicked() {

        if (isSubscriptionActiveLiveData.value != true) return

        val frequencies = mutableListOf<Frequency>()

        // With no product id the method returns without posting; a missing product yields an empty
        // list, so selectedIndex is -1 and nothing is posted.
        currentSubscription?.shopifyProductId?.let {

            val subscriptionProduct = subscriptionProductsRepository.getProduct(it)

            frequencies.addAll(subscriptionProduct?.intervalFrequencyOptions?.map { interval ->
                Frequency(interval, "${subscriptionProduct.orderIntervalUnit}")
            } ?: emptyList())

            // Options [1, 2, 4] with a current chargeIntervalFrequency of 2 give index 1; a
            // current value of 3 gives -1, and the dialog is not shown.
            val selectedIndex = frequencies.indexOfFirst { frequency ->
                currentSubscription?.let {
                    frequency.interval == it.chargeIntervalFrequency
                } ?: false
            }

            if (selectedIndex != -1) {
                showSubscriptionFrequenciesLiveEvent.postValue(
                    FrequencyDialogData(
                        selectedIndex,
                        frequencies
                    )
                )
            }
        } ?: return
    }

    fun editQuantityClicked() {

        if (isSubscriptionActiveLiveData.value != true) return

        // Pre-fills the quantity dialog with at least 1: a quantity of 0 or null becomes 1, while
        // 5 stays 5.
        val quantity =
            if (currentSubscription?.quantity.orZero() >= 1) currentSubscription?.quantity else 1

        showQuantityLiveEvent.postValue(quantity)
    }

    fun frequencySelected(selectedFrequency: Frequency) {

        // Charge and order frequency are both set to the chosen interval; if currentSubscription
        // is null this passes null, which differs from any loaded storedSubscription.
        setCurrentSubscription(currentSubscription?.apply {
            chargeIntervalFrequency = selectedFrequency.interval
            orderIntervalFrequency = selectedFrequency.interval
        })

        // Triggers observe callbacks to adjust views accordingly.
        subscriptionLiveData.postValue(currentSubscription)
    }

    fun quantitySelected(quantity: Int) {
        setCurrentSubscription(currentSubscription?.apply {
            this.quantity = quantity
        })

        // Triggers observe callbacks to adjust views accordingly.
        subscriptionLiveData.postValue(currentSubscription)
    }

    /**
     * Sends the edited copy; on success updateSubscription reloads both copies, which turns the
     * save button off again.
     */
    fun saveClicked() {
        currentSubscription?.let {
            showLoading()
            subscriptionsRepository.updateSubscription(it, ::updateSubscription, ::onError)
        }
    }

    fun reactivateClicked() {

        currentCallback = {
            subscriptionCall(subscriptionsRepository::activateSubscription)
        }

        showConfirmationLiveEvent.postValue(ConfirmationDialogType.REACTIVATE)
    }

    fun onBackPressed() {
        // Unsaved edits route the close through a LEAVE_UNSAVED confirmation, whose callback
        // closes only once the user confirms.
        if (currentSubscription != storedSubscription) {

            currentCallback = {
                closeScreenLiveEvent.postCall()
            }

            showConfirmationLiveEvent.postValue(ConfirmationDialogType.LEAVE_UNSAVED)
        } else {
            closeScreenLiveEvent.postCall()
        }
    }

    /**
     * The success event is posted only when the refetch succeeds; on refetch failure the screen
     * just shows the subscription returned by the call.
     */
    private fun updateSubscription(subscription: Subscription) {

        // Reloads the subscription from the server; if that fails, the given one is shown instead.
        subscriptionsRepository.fetchChargesAndSubscriptions(
            onSuccess = {

                setupSubscriptions(
                    subscription = it.subscriptions.find { sub ->
                        sub.id == subscription.id
                    } ?: subscription
                )

                showSubscriptionUpdatedLiveEvent.postCall()
            },
            onError = {
                setupSubscriptions(subscription = subscription)
            }
        )
    }

    private fun setupSubscriptions(subscription: Subscription) {

        // Two separate copies let in-place edits to currentSubscription leave storedSubscription
        // unchanged for the unsaved-changes comparison.
        storedSubscription = subscription.copy()

        setCurrentSubscription(subscription.copy())

        subscriptionLiveData.postValue(subscription)
        isSubscriptionActiveLiveData.postValue(subscription.status == SubscriptionStatus.ACTIVE)
        isOrderSkippedLiveData.postValue(subscription.skippedCharge.isNotNull())

        // Loading stays on until the address arrives; without an address id it is hidden here.
        subscription.addressId?.let {
            getSubscriptionAddress(addressId = it)
        } ?: run {
            hideLoading()
        }
    }

    private fun getSubscriptionAddress(addressId: Int) {
        // An address failure goes to onError after the subscription fields have already been
        // posted, so they remain on screen.
        subscriptionsRepository.getAddress(addressId = addressId,
            onSuccess = {
                address = it
                addressLiveData.postValue(it.addressWithName)
                hideLoading()
            },
            onError = ::onError
        )
    }

    private fun chargeCall(
        chargeId: Int?,
        call: (Int, Int, (Subscription) -> Unit, (Throwable) -> Unit) -> Unit,
    ) {
        // Both the charge id and the subscription id must be present; with no queued or skipped
        // charge the call is skipped silently, with no loading shown and no error.
        safeLet(chargeId, currentSubscription?.id) { id, subscriptionId ->
            showLoading()
            call(id, subscriptionId, {
                updateSubscription(it)
            }, { error ->
                onError(error)
            })
        }
    }

    private fun subscriptionCall(
        call: (Int, (Subscription) -> Unit, (Throwable) -> Unit) -> Unit,
    ) {
        // Without a loaded subscription id nothing is sent and no loading is shown.
        currentSubscription?.id?.let {
            showLoading()
            call(it, {
                updateSubscription(it)
            }, { error ->
                onError(error)
            })
        }
    }

    private fun onError(error: Throwable? = null) {

        // Only a UserException carries its message to the UI. Any other error, or none, gets a
        // default BelvirexError.
        val belvirexError: BelvirexError = when (error) {
            is UserException -> BelvirexError(
                error.message,
                error.messageRes
            )
            else -> BelvirexError()
        }

        // Loading is hidden before the error is posted, so the error is not shown over a spinner.
        hideLoading()
        errorLiveEvent.postValue(belvirexError)
    }
}
