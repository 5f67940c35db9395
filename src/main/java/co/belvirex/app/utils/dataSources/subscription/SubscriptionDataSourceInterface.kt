/*
 * Contract for a subscription backend's customer, charge, subscription and address calls. Each
 * method takes the auth token and reports its result or error through optional callbacks. It
 * returns a CancellableRequest handle for the pending call.
 */
package co.belvirex.app.utils.dataSources.subscription

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * A subscription backend. Every call is authorised by authToken and answers through its callbacks.
 */
interface SubscriptionDataSourceInterface {
    /**
     * Whether this backend can be used.
     */
    val isEnabled: Boolean

    /**
     * success receives the customer as a String.
     */
    fun fetchCustomer(authToken: String, success: ((String) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    fun fetchChargesAndSubscriptions(authToken: String, success: ((ChargesAndSubscriptions) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    fun fetchAddresses(authToken: String, success: ((List<CheckoutAddress>) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    fun updateSubscription(authToken: String, subscription: Subscription, success: ((Subscription) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    /**
     * Moves a subscription to another address, both given by numeric id. success receives the
     * updated subscription.
     */
    fun updateSubscriptionAddress(authToken: String, addressId: Int, subscriptionId: Int, success: ((Subscription) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    /**
     * Activate and deactivate both answer with the subscription after the change.
     */
    fun activateSubscription(authToken: String, subscriptionId: Int, success: ((Subscription) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    fun deactivateSubscription(authToken: String, subscriptionId: Int, success: ((Subscription) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    /**
     * Skipping and unskipping name both the charge and its subscription, and answer with the
     * Charge.
     */
    fun skipCharge(authToken: String, chargeId: Int, subscriptionId: Int, success: ((Charge) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    fun unskipCharge(authToken: String, chargeId: Int, subscriptionId: Int, success: ((Charge) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    fun fetchChargesByUser(authToken: String, success: ((List<Charge>) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    /**
     * updateAddress changes an existing address and createAddress adds one. Both answer with the
     * resulting address.
     */
    fun updateAddress(authToken: String, address: CheckoutAddress, success: ((CheckoutAddress) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest

    fun createAddress(authToken: String, address: CheckoutAddress, success: ((CheckoutAddress) -> Unit)?, failure: ((Throwable) -> Unit)?): CancellableRequest
}
