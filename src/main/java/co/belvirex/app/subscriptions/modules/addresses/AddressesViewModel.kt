/*
 * Holds the address picker state for one subscription: its id, the address stored on it and the
 * address the user has selected. setup looks up the subscription's address through the repository,
 * and every change of selection then recomputes whether Save should show and rebuilds the list
 * items from the repository's local addresses. saveClicked sends the selection to the repository
 * and, on success, makes the returned address the stored one. Failures go through onError, which
 * hides loading and posts an error event.
 */
package co.belvirex.app.subscriptions.modules.addresses

import androidx.lifecycle.MutableLiveData
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.helpers.safeLet
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface

class AddressesViewModel(private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository): BaseViewModel() {

    val addressItemsLiveData = MutableLiveData<List<AddressItem>>()

    val showSaveLiveData = MutableLiveData<Boolean>()
    val showBelvirexErrorLiveEvent: SingleLiveEvent<BelvirexError> = SingleLiveEvent()
    val showNewAddressLiveEvent: SingleLiveEvent<Int> = SingleLiveEvent()
    val showSubscriptionUpdatedLiveEvent: SingleLiveEvent<Unit> = SingleLiveEvent()

    private var storedAddress: CheckoutAddress? = null
    private var selectedAddress: CheckoutAddress? = null
    private var subscriptionId: Int? = null

    fun setup(subscription: Subscription?) {
        // The block returns Unit, so the elvis branch runs only when safeLet yields null, and it
        // then posts a default error.
        safeLet(subscription?.addressId, subscription?.id) { subscriptionAddressId, subscriptionId ->
            this.subscriptionId = subscriptionId
            updateStoredAddress(subscriptionAddressId)
        } ?: onError()
    }

    fun onActivityResult() {
        // The refetched subscription is passed back to setup, so the stored address and the
        // selection are rebuilt from it.
        subscriptionId?.let { subscriptionsRepository.getSubscription(it, ::setup, ::onError) }
    }

    fun addressSelected(address: CheckoutAddress) {
        updateSelectedAddress(address)
    }

    fun addNewAddressClicked() {
        subscriptionId?.let { showNewAddressLiveEvent.postValue(it) }
    }

    fun saveClicked() {
        safeLet(selectedAddress?.id, subscriptionId) { addressId, subscriptionId ->
            showLoading()

            subscriptionsRepository.updateSubscriptionAddress(addressId, subscriptionId, {
                // The callback's id becomes the stored address, which now equals the selection, so
                // Save hides again.
                updateStoredAddress(it)
                hideLoading()
                showSubscriptionUpdatedLiveEvent.postCall()
            }, ::onError)
        } ?: onError()
    }

    private fun updateStoredAddress(addressId: Int) {
        storedAddress = subscriptionsRepository.getAddress(addressId)
        updateSelectedAddress(storedAddress)
    }

    private fun updateSelectedAddress(address: CheckoutAddress?) {
        selectedAddress = address
        // Save shows only while the selection differs from the stored address: with A stored,
        // tapping B posts true, and tapping A again posts false.
        showSaveLiveData.postValue(storedAddress != address)
        reloadAddresses()
    }

    private fun reloadAddresses() {
        val addressItems = subscriptionsRepository.getLocalAddresses().map {
            // Each local address becomes an item that is flagged when it equals selectedAddress.
            AddressItem(it, it == selectedAddress)
        }
        addressItemsLiveData.postValue(addressItems)
    }

    private fun onError(throwable: Throwable? = null) {
        // Only a UserException's text reaches the user; any other failure gets a default
        // BelvirexError.
        val belvirexError: BelvirexError = if (throwable is UserException) {
            BelvirexError(throwable.message, throwable.messageRes)
        } else {
            BelvirexError()
        }

        hideLoading()
        showBelvirexErrorLiveEvent.postValue(belvirexError)
    }

}
