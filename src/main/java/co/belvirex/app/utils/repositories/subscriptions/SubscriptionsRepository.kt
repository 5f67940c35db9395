/*
 * Wraps the RechargeDataSource calls for customer subscriptions and keeps an in-memory cache of
 * subscriptions and addresses that callers can read synchronously. Each remote call first passes
 * through checkAuthToken, which reads the token shared with BelvirexUserRepository and reports a
 * UserException instead of calling out when the token is null or blank. Successful responses are
 * merged into the caches: a subscription gets its image URL from
 * SubscriptionProductsRepository.products and keeps or receives its charges. Lookups by id try the
 * cache first and fall back to a full fetch. fetchCustomer replaces the shared token with the
 * value the data source returns, and later calls read that new value.
 */
package co.belvirex.app.utils.repositories.subscriptions

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.recharge.RechargeDataSource
import co.belvirex.app.utils.extensions.addAsFirst
import co.belvirex.app.utils.extensions.filterBySubscriptionId
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.tapcartuser.BelvirexUserRepository
import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * As a singleton object, the two caches below are shared by every caller for the life of the
 * process.
 */
object SubscriptionsRepository : SubscriptionsRepositoryInterface {

    private const val SUBSCRIPTION_NOT_FOUND_ERROR = "Subscription not found"
    private const val ADDRESS_NOT_FOUND_ERROR = "Subscription address not found"
    /**
     * Used both as the sentinel that fetchCustomer compares the returned token against and as that
     * failure's message.
     */
    private const val RECHARGE_CUSTOMER_ERROR = "Not a ReCharge Customer"
    /**
     * Starts empty, so the first getSubscription goes to the network. Fetches replace the whole
     * list, while single-subscription updates only replace entries already present.
     */
    private var subscriptions: List<Subscription> = listOf()
    /**
     * Fetches replace the whole list, while updateAddressesList replaces one entry or adds a new
     * one.
     */
    private var addresses: List<CheckoutAddress> = listOf()

    /**
     * The token is read on every call, so a change made through BelvirexUserRepository applies to
     * the next request.
     */
    private val authToken: String?
        get() = BelvirexUserRepository.authToken

    /**
     * This writes through to BelvirexUserRepository, so the new token is shared with other code
     * using it.
     */
    @Suppress("SameParameterValue")
    internal fun setAuthToken(authToken: String?) {
        BelvirexUserRepository.authToken = authToken
    }

    override fun isEnabled() = RechargeDataSource.isEnabled

    /**
     * Yields false when themeOptions is null, and also whenever the data source is disabled,
     * whatever the theme says.
     */
    override fun getShowSubscriptionsOnWeb(): Boolean =
        isEnabled() && BelvirexConfiguration.themeOptions?.manageSubscriptionOnWeb == true

    /**
     * Returns the cache as it stands, which is empty until a fetch succeeds, and never triggers a
     * request.
     */
    override fun getLocalSubscriptions(): List<Subscription> = subscriptions

    override fun getLocalAddresses(): List<CheckoutAddress> = addresses

    /**
     * Unlike the callback overload below, a cache miss simply yields null with no fetch.
     */
    override fun getAddress(addressId: Int): CheckoutAddress? = addresses.firstOrNull { it.id == addressId }

    override fun fetchCustomer(success: (() -> Unit)?, failure: ((Throwable) -> Unit)?) {
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.fetchCustomer(
                authToken = authToken,
                success = { token ->
                    when (token) {
                        // When the data source hands back this sentinel instead of a token, the
                        // call fails and the stored token is left as it was.
                        RECHARGE_CUSTOMER_ERROR -> {
                            failure?.invoke(Exception(RECHARGE_CUSTOMER_ERROR))
                        }

                        else -> {
                            // The token is stored before success runs, so requests started from
                            // the success callback already use it.
                            setAuthToken(token)
                            success?.invoke()
                        }
                    }
                },
                failure = failure
            )
        }
    }

    override fun getSubscription(
        id: Int,
        success: (Subscription) -> Unit,
        failure: ((Throwable) -> Unit)?
    ) {
        // A cache hit calls success synchronously, and the elvis branch runs only on a miss. On a
        // miss everything is fetched. For example, with ids 1 and 2 cached, asking for 3 fetches,
        // and if 3 is still absent the caller gets failure with SUBSCRIPTION_NOT_FOUND_ERROR. With
        // a null failure, neither callback runs.
        subscriptions.firstOrNull { it.id == id }?.let { subscription -> success(subscription) }
            ?: fetchChargesAndSubscriptions(
                success = { result ->
                    subscriptions = result.subscriptions
                    result.subscriptions.firstOrNull { it.id == id }?.let { success(it) }
                        ?: failure?.invoke(Exception(SUBSCRIPTION_NOT_FOUND_ERROR))
                },
                failure = failure
            )
    }

    override fun getAddress(
        addressId: Int,
        success: (CheckoutAddress) -> Unit,
        failure: ((Throwable) -> Unit)?
    ) {
        // Same cache-then-fetch pattern as getSubscription. If the fetched list lacks the id,
        // failure gets ADDRESS_NOT_FOUND_ERROR.
        addresses.firstOrNull { it.id == addressId }?.let { success(it) }
            ?: fetchAddresses(
                success = {
                    addresses = it
                    addresses.firstOrNull { addr -> addr.id == addressId }?.let(success)
                        ?: failure?.invoke(Exception(ADDRESS_NOT_FOUND_ERROR))
                },
                failure = failure
            )
    }

    override fun fetchChargesAndSubscriptions(
        success: ((ChargesAndSubscriptions) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.fetchChargesAndSubscriptions(
                authToken = authToken,
                success = { data ->
                    data.subscriptions.onEach {
                        // onEach mutates the returned subscriptions in place before they are
                        // cached, so both the cache and the caller see image URLs and charges.
                        it.updateImageUrl(SubscriptionProductsRepository.products)
                        // The response carries one flat charge list, which is split so each
                        // subscription holds only the charges matching its id.
                        it.charges = data.charges.filterBySubscriptionId(it.id)
                    }

                    subscriptions = data.subscriptions
                    success?.invoke(data)
                },
                failure = failure
            )
        }
    }

    override fun fetchAddresses(
        success: ((List<CheckoutAddress>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.fetchAddresses(
                authToken = authToken,
                success = { result ->
                    addresses = result
                    success?.invoke(result)
                },
                failure = failure
            )
        }
    }

    /**
     * The cached entry is replaced by the response, but it keeps the charges the old entry had,
     * because updateSubscriptionsList copies them over.
     */
    override fun updateSubscription(
        subscription: Subscription,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.updateSubscription(
                authToken = authToken,
                subscription = subscription,
                success = {
                    onUpdateSubscriptionSuccess(it)
                    success?.invoke(it)
                },
                failure = failure
            )
        }
    }

    /**
     * On success the caller receives the subscription's new addressId. A bare Exception goes to
     * failure when the response has no addressId or when no success callback was passed.
     */
    override fun updateSubscriptionAddress(
        addressId: Int,
        subscriptionId: Int,
        success: ((Int) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.updateSubscriptionAddress(
                authToken = authToken,
                addressId = addressId,
                subscriptionId = subscriptionId,
                success = {
                    onUpdateSubscriptionSuccess(it)

                    success?.let { callback ->
                        it.addressId?.let(callback) ?: failure?.invoke(Exception())
                    } ?: failure?.invoke(Exception())
                },
                failure = failure
            )
        }
    }

    /**
     * After activation, charges are fetched again through getSubscriptionCharges, so success
     * receives the subscription with fresh charges rather than the raw activation response.
     */
    override fun activateSubscription(
        id: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.activateSubscription(
                authToken = authToken,
                subscriptionId = id,
                success = {
                    onUpdateSubscriptionSuccess(it)
                    getSubscriptionCharges(authToken, id, success, failure)
                },
                failure = failure
            )
        }
    }

    /**
     * The response goes straight to success after being merged into the cache, with its charges
     * copied from the cached entry.
     */
    override fun deactivateSubscription(
        id: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.deactivateSubscription(
                authToken = authToken,
                subscriptionId = id,
                success = {
                    onUpdateSubscriptionSuccess(it)
                    success?.invoke(it)
                },
                failure = failure
            )
        }
    }

    /**
     * Skip and unskip differ only in the data-source function passed to updateChargeStatusCall.
     */
    override fun skipCharge(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        updateChargeStatusCall(
            chargeId = chargeId,
            subscriptionId = subscriptionId,
            success = success,
            failure = failure,
            updateCharge = RechargeDataSource::skipCharge
        )
    }

    override fun unskipCharge(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        updateChargeStatusCall(
            chargeId = chargeId,
            subscriptionId = subscriptionId,
            success = success,
            failure = failure,
            updateCharge = RechargeDataSource::unskipCharge
        )
    }

    /**
     * The returned address replaces the cached one with the same id, or is passed to addAsFirst if
     * none matches.
     */
    override fun updateAddress(
        address: CheckoutAddress,
        success: ((CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        checkAuthToken(failure) { authToken ->
            RechargeDataSource.updateAddress(
                authToken = authToken,
                address = address,
                success = {
                    updateAddressesList(it)
                    success?.invoke(it)
                },
                failure = failure
            )
        }
    }

    override fun createAddress(
        subscriptionId: Int,
        address: CheckoutAddress,
        success: ((Int) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        // customerId for the new address comes from the cached subscription and is null when that
        // subscription has not been loaded.
        val subscription = subscriptions.firstOrNull { it.id == subscriptionId }

        // The request sends a copy with presentmentCurrency cleared and customerId filled in from
        // the lookup above.
        address.copy(
            presentmentCurrency = "",
            customerId = subscription?.customerId
        ).let { addressRequest ->
            checkAuthToken(failure) { authToken ->
                RechargeDataSource.createAddress(
                    authToken = authToken,
                    address = addressRequest,
                    success = {
                        updateAddressesList(it)

                        success?.let { callback ->
                            it.id?.let(callback) ?: failure?.invoke(Exception())
                        } ?: failure?.invoke(Exception())
                    },
                    failure = failure
                )
            }
        }
    }

    //region Helper Functions

    private fun checkAuthToken(
        failure: ((Throwable) -> Unit)?,
        call: (authToken: String) -> CancellableRequest
    ) = authToken?.takeIf { it.isNotBlank() }?.let(call)
        ?: failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_auth_message))

    /**
     * Shared by every single-subscription update so the image URL and cache stay consistent after
     * each change.
     */
    private fun onUpdateSubscriptionSuccess(subscription: Subscription) {
        subscription.updateImageUrl(SubscriptionProductsRepository.products)
        updateSubscriptionsList(subscription)
    }

    private fun updateSubscriptionsList(subscription: Subscription) {
        // Carrying the cached charges over keeps them on the new object, since update responses
        // are merged without refetching charges.
        val existing = subscriptions.firstOrNull { it.id == subscription.id }?.also { sub ->
            subscription.charges = sub.charges
        }

        // indexOf(null) is -1, so an uncached subscription leaves the list unchanged. For example,
        // with a cache of ids [1, 2], an update for 2 replaces index 1, while one for 5 changes
        // nothing.
        subscriptions = subscriptions.indexOf(existing)
            .let {
                // A new list is built and assigned rather than mutated, so lists previously
                // returned by getLocalSubscriptions are not altered.
                subscriptions.toMutableList().apply {
                    // Only replace a subscription that is already cached
                    if (it >= 0) {
                        this[it] = subscription
                    }
                }
            }
    }

    /**
     * For example, with cached ids [4, 7], an address with id 7 replaces index 1, while id 9 is
     * passed to addAsFirst.
     */
    internal fun updateAddressesList(address: CheckoutAddress) {
        addresses.firstOrNull { it.id == address.id }.let { addr ->
            addresses.toMutableList().apply {
                if (addr != null) {
                    this[addresses.indexOf(addr)] = address
                } else {
                    addAsFirst(address)
                }
            }
        }.let { list ->
            addresses = list
        }
    }

    /**
     * The user's full charge list is fetched, and then the subscription is resolved through
     * getSubscription (cache first, else a full fetch). Its charges are set to the matching subset
     * and the result is merged into the cache before success runs.
     */
    internal fun getSubscriptionCharges(
        authToken: String,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        RechargeDataSource.fetchChargesByUser(
            authToken = authToken,
            success = { charges ->
                getSubscription(
                    id = subscriptionId,
                    success = {
                        it.charges = charges.filterBySubscriptionId(it.id)
                        onUpdateSubscriptionSuccess(it)
                        success?.invoke(it)
                    },
                    failure = failure
                )
            },
            failure = failure
        )
    }

    /**
     * The Charge returned by the data source is ignored. Success instead receives the subscription
     * reloaded with all its charges.
     */
    private fun updateChargeStatusCall(
        chargeId: Int,
        subscriptionId: Int,
        success: ((Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?,
        updateCharge: ((
            authToken: String,
            chargeId: Int,
            subscriptionId: Int,
            success: ((Charge) -> Unit)?,
            failure: ((Throwable) -> Unit)?
        ) -> CancellableRequest)
    ) {
        // The same token is reused for the follow-up charge fetch rather than being read again.
        checkAuthToken(failure) { authToken ->
            updateCharge(
                authToken,
                chargeId,
                subscriptionId,
                { getSubscriptionCharges(authToken, subscriptionId, success, failure) },
                failure
            )
        }
    }

    //endregion
}
