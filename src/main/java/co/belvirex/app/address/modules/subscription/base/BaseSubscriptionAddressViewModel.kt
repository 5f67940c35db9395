/*
 * The state behind the subscription address form. Subclasses implement saveAddress with the
 * injected repository, SubscriptionsRepository by default, and report back through
 * onUpdateAddressSuccess or onError; each of those hides loading first.
 */
package co.belvirex.app.address.modules.subscription.base

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface

/**
 * Form state of the subscription address screens; a save closes the screen or posts an error.
 */
abstract class BaseSubscriptionAddressViewModel(
    protected val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository
) : BaseViewModel() {

    val addressLiveData = MutableLiveData<CheckoutAddress?>()
    val countryLiveData = MutableLiveData<String>()
    val toolbarTitleLiveData = MutableLiveData<Int>()
    val buttonTextLiveData = MutableLiveData<Int>()
    val errorLiveEvent = SingleLiveEvent<BelvirexError>()
    val addressSavedLiveEvent = SingleLiveEvent<Unit>()

    fun countrySelected(countryCode: String) {
        // Uses postValue, so callers may be off the main thread; the form shows this value in its
        // country field.
        countryLiveData.postValue(countryCode)
    }

    abstract fun saveAddress(address: CheckoutAddress)

    fun onUpdateAddressSuccess() {
        hideLoading()
        addressSavedLiveEvent.postCall()
    }

    fun onError(throwable: Throwable? = null) {
        hideLoading()
        // Only a UserException passes its message and message resource into the error; any other
        // throwable, or null, posts a default BelvirexError.
        errorLiveEvent.postValue((throwable as? UserException)?.let { BelvirexError(it.message, it.messageRes) } ?: BelvirexError())
    }
}
