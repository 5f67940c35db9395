/*
 * Drives the screen for editing a subscription address. setup loads the address, preselects its
 * country and posts it with the title and button text. saveAddress sends the edited address as an
 * update.
 */
package co.belvirex.app.address.modules.subscription.edit

import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressViewModel
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.utilities.extensions.numbers.orZero

class EditSubscriptionAddressViewModel : BaseSubscriptionAddressViewModel() {

    fun setup(addressId: Int?) {
        // A null id is looked up as zero. If no address is found, null is posted and no country is
        // selected.
        val address = subscriptionsRepository.getAddress(addressId.orZero())?.also {
            it.safeCountryCode()?.let(::countrySelected)
        }

        addressLiveData.postValue(address)
        toolbarTitleLiveData.postValue(R.string.subscriptions_edit_address)
        buttonTextLiveData.postValue(R.string.address_update)
    }

    override fun saveAddress(address: CheckoutAddress) {
        showLoading()
        subscriptionsRepository.updateAddress(
            address,
            { onUpdateAddressSuccess() },
            ::onError
        )
    }
}
