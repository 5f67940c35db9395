/*
 * Drives the screen for adding an address to a subscription. setup stores the subscription id and
 * posts the title and button text. saveAddress then uses that id to create the address and link
 * it.
 */
package co.belvirex.app.address.modules.subscription.create

import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress

class CreateSubscriptionAddressViewModel : BaseSubscriptionAddressViewModel() {

    private var subscriptionId: Int? = null

    fun setup(subscriptionId: Int?) {
        this.subscriptionId = subscriptionId

        toolbarTitleLiveData.postValue(R.string.address_new)
        buttonTextLiveData.postValue(R.string.address_add_new)
    }

    override fun saveAddress(address: CheckoutAddress) {
        // Saving does nothing, not even showing loading, unless setup was first called with a
        // non-null id.
        val id = subscriptionId ?: return

        showLoading()
        // Create the address first, then attach the new address to the subscription
        subscriptionsRepository.createAddress(
            id,
            address,
            { checkoutAddressId ->
                subscriptionsRepository.updateSubscriptionAddress(
                    checkoutAddressId,
                    id,
                    { onUpdateAddressSuccess() },
                    ::onError
                )
            },
            ::onError
        )
    }
}
