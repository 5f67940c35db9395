/*
 * Loads subscriptions in two steps: setup fetches the customer, and its success callback runs the
 * same reload used after the details screen. Both steps share the loading flag, and any failure is
 * reported as a single error event.
 */
package co.belvirex.app.subscriptions.modules.subscriptions

import androidx.lifecycle.MutableLiveData

import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseViewModel
import co.belvirex.app.utils.helpers.SingleLiveEvent
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepositoryInterface

/**
 * The customer's subscriptions: the Recharge customer first, then charges and subscriptions.
 */
class SubscriptionsViewModel(
    private val subscriptionsRepository: SubscriptionsRepositoryInterface = SubscriptionsRepository
) : BaseViewModel() {

    val subscriptionsLiveData = MutableLiveData<List<Subscription>>()
    val errorLiveEvent = SingleLiveEvent<BelvirexError>()

    fun setup() {
        showLoading()
        // If the customer fetch fails, it goes to onError and no subscriptions are fetched.
        subscriptionsRepository.fetchCustomer({ onActivityResult() }, ::onError)
    }

    /**
     * Reloads the subscriptions, e.g. after the details screen.
     */
    fun onActivityResult() {
        showLoading()
        subscriptionsRepository.fetchChargesAndSubscriptions({
            hideLoading()
            // Uses postValue, so the callback may run off the main thread.
            subscriptionsLiveData.postValue(it.subscriptions)
        }, ::onError)
    }

    private fun onError(error: Throwable) {
        hideLoading()
        // messageRes is set only for a UserException; otherwise only the throwable's message is
        // passed, and it may be null.
        errorLiveEvent.postValue(BelvirexError(error.message, (error as? UserException)?.messageRes))
    }
}
