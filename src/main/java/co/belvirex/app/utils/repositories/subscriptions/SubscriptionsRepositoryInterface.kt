/*
 * Defines the contract for managing a customer's subscriptions, charges and addresses. Most
 * operations report their result through callbacks rather than return values, and many callbacks
 * are nullable so a caller may leave them out. getAddress has two forms: one reports through
 * callbacks, and the other returns a nullable address directly. Like getLocalSubscriptions and
 * getLocalAddresses, the direct form answers immediately without any callback.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription

interface SubscriptionsRepositoryInterface {

    fun getShowSubscriptionsOnWeb(): Boolean

    fun isEnabled(): Boolean

    fun fetchChargesAndSubscriptions(
        onSuccess: ((ChargesAndSubscriptions) -> Unit)?,
        onError: ((Throwable) -> Unit)?
    )

    /**
     * The success callback receives no value, and failure defaults to null, so a caller may pass
     * only success.
     */
    fun fetchCustomer(success: (() -> Unit)?, failure: ((Throwable) -> Unit)? = null)

    fun fetchAddresses(
        success: ((List<CheckoutAddress>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    /**
     * On success, the callback receives an Int instead of the created address.
     */
    fun createAddress(
        subscriptionId: Int,
        address: CheckoutAddress,
        success: ((Int) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    /**
     * Unlike most members, onSuccess here is non-nullable, so a caller must always handle the
     * address.
     */
    fun getAddress(
        addressId: Int,
        onSuccess: (CheckoutAddress) -> Unit,
        onError: ((Throwable) -> Unit)?
    )

    fun getAddress(addressId: Int): CheckoutAddress?

    fun updateAddress(
        address: CheckoutAddress,
        success: ((CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    /**
     * Both the charge id and the owning subscription id are required, and success reports the
     * affected Subscription rather than the charge. unskipCharge follows the same shape.
     */
    fun skipCharge(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun unskipCharge(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun getSubscription(
        subscriptionId: Int,
        onSuccess: (Subscription) -> Unit,
        onError: ((Throwable) -> Unit)?
    )

    fun activateSubscription(
        id: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun deactivateSubscription(
        id: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun updateSubscription(
        subscription: Subscription,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    /**
     * As with createAddress, success reports an Int instead of a full object.
     */
    fun updateSubscriptionAddress(
        addressId: Int,
        subscriptionId: Int,
        success: ((Int) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    )

    fun getLocalSubscriptions(): List<Subscription>

    fun getLocalAddresses(): List<CheckoutAddress>
}
