/*
 * Implements the subscription and subscription-product data-source interfaces for a Recharge
 * integration reached through the app's Parse server. Product listing calls a Parse cloud function
 * from a suspend function. Every other operation builds a new RechargeService carrying the
 * caller's auth token, starts one call and returns it wrapped in a CancellableCallAdapter so the
 * caller can cancel it. Results arrive only through the optional success and failure callbacks.
 * The object keeps no mutable state: configuration is read from BelvirexConfiguration and
 * ConfigDataSource on every call.
 */
package co.belvirex.app.utils.dataSources.recharge

import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Charge
import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeAuthResponse
import co.belvirex.app.models.recharge.RechargeIntegration
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.models.recharge.requests.SubscriptionRequest
import co.belvirex.app.models.recharge.requests.UpdateAddressRequest
import co.belvirex.app.models.recharge.requests.UpdateChargeRequest
import co.belvirex.app.models.recharge.requests.UpdateSubscriptionRequest
import co.belvirex.app.models.recharge.responses.AddressResponse
import co.belvirex.app.models.recharge.responses.AddressesResponse
import co.belvirex.app.models.recharge.responses.ChargeResponse
import co.belvirex.app.models.recharge.responses.SubscriptionResponse
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.adapterPatterns.cancellableRequest.CancellableCallAdapter
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.dataSources.subscription.SubscriptionDataSourceInterface
import co.belvirex.app.utils.dataSources.subscription.SubscriptionProductsDataSourceInterface
import co.belvirex.app.utils.helpers.ParseHelper
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.services.RechargeService

import com.google.gson.Gson

/**
 * Being a Kotlin object, a single shared instance serves both interfaces, and no request state
 * survives between calls.
 */
object RechargeDataSource : SubscriptionDataSourceInterface,
    SubscriptionProductsDataSourceInterface {

    /**
     * Picks the first integration that is both a RechargeIntegration and enabled, so a disabled
     * Recharge entry listed before an enabled one is skipped. A null app or settings gives null.
     * The integrations are parsed again on each call with a new Gson instance.
     */
    private fun getIntegration(): RechargeIntegration? {
        return BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.firstOrNull { it is RechargeIntegration && it.enabled } as? RechargeIntegration
    }

    /**
     * Because getIntegration already filters on enabled, this is true exactly when some enabled
     * RechargeIntegration exists in the settings, and false when none does or the configuration is
     * not loaded.
     */
    override val isEnabled: Boolean
        get() = getIntegration()?.enabled == true


    /**
     * A null applicationId is still sent, as the value of the appId parameter.
     */
    override suspend fun fetchSubscriptionProducts(applicationId: String?): List<SubscriptionProduct> {
        val params = mapOf("appId" to applicationId)
        // The cloud function's result is cast straight to a map of field names to values before
        // reading the products entry.
        val response = ParseHelper.callFunctionInBackground(
            "integrations_recharge_getProducts",
            params
        ) as HashMap<String, Any>

        // A missing products key, or a value that is not a list, gives null here and leads to the
        // empty-list fallback below.
        val products = response["products"] as? List<*>

        // Each entry is deserialized from its raw map into a RechargeProduct and then converted
        // into the app-wide SubscriptionProduct model.
        return products?.map {
            RechargeProduct.toSubscriptionProduct(RechargeProduct.deserialize(it as HashMap<String, Any>))
        }.orCall { listOf() }
    }

    // Positions of the charges and the subscriptions in the combined response
    private const val CHARGES = 0
    private const val SUBSCRIPTIONS = 1

    /**
     * The success callback receives the authToken field of the response, passed on as the
     * storefront token.
     */
    override fun fetchCustomer(
        authToken: String,
        success: ((storefrontToken: String) -> Unit)?,
        failure: ((error: Throwable) -> Unit)?
    ): CancellableCallAdapter<RechargeAuthResponse> {
        // Every operation starts by building a new service, so a changed server URL or token takes
        // effect on the next call.
        val service = buildService(authToken)

        val call = service.fetchCustomer()

        return CancellableCallAdapter(call.runCall(
            {
                val token = it.authToken
                // A response that parses but carries no authToken is reported as a failure with
                // the parse-error message, not as a success.
                if (token != null) {
                    success?.invoke(token)
                } else {
                    failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_parse_message))
                }
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * The endpoint answers with a list in which one element holds the charges and another holds
     * the subscriptions. This method merges them into one ChargesAndSubscriptions.
     */
    override fun fetchChargesAndSubscriptions(
        authToken: String,
        success: ((ChargesAndSubscriptions) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<List<ChargesAndSubscriptions>>> {
        val service = buildService(authToken)

        val call = service.fetchChargesAndSubscriptions()

        // In the transport-failure lambda the throwable may be null, in which case the
        // UserException gets a null message.
        return CancellableCallAdapter(call.runCall(
            { response ->
                response.result?.letCall { result ->
                    success?.invoke(
                        ChargesAndSubscriptions(
                            charges = result.getOrNull(CHARGES)?.charges ?: listOf(),
                            subscriptions = result.getOrNull(SUBSCRIPTIONS)?.subscriptions
                                ?: listOf()
                        )
                    )
                }.orCall {
                    // Only a null result reaches this branch. A result list with one element still
                    // succeeds, with charges from element 0 and an empty subscription list; an
                    // empty list succeeds with both lists empty.
                    failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_parse_message))
                }
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * A null result or a null addresses list is reported through failure with the parse-error
     * message; an empty list is passed to success.
     */
    override fun fetchAddresses(
        authToken: String,
        success: ((addresses: List<CheckoutAddress>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressesResponse>> {
        val service = buildService(authToken)

        val call = service.fetchAddresses()

        return CancellableCallAdapter(call.runCall(
            { response ->
                response.result?.addresses.letCall { addresses ->
                    success?.invoke(addresses)
                }.orCall {
                    failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_parse_message))
                }
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * Only the interval and quantity fields are sent. The subscription's orderIntervalUnit fills
     * the request's orderIntervalType field.
     */
    override fun updateSubscription(
        authToken: String,
        subscription: Subscription,
        success: ((updatedSubscription: Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>> {
        val service = buildService(authToken)
        val requestBody = UpdateSubscriptionRequest(
            id = subscription.id,
            subscription = SubscriptionRequest(
                orderIntervalFrequency = subscription.orderIntervalFrequency,
                orderIntervalType = subscription.orderIntervalUnit,
                chargeIntervalFrequency = subscription.chargeIntervalFrequency,
                quantity = subscription.quantity
            )
        )

        val call = service.updateSubscription(requestBody)

        return CancellableCallAdapter(call.runCall(
            { response ->
                onUpdateSubscriptionSuccess(response, success, failure)
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * The request carries only the new addressId. Any other subscription fields are left to the
     * SubscriptionRequest defaults.
     */
    override fun updateSubscriptionAddress(
        authToken: String,
        addressId: Int,
        subscriptionId: Int,
        success: ((updatedSubscription: Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>> {
        val service = buildService(authToken)
        val requestBody = UpdateSubscriptionRequest(
            id = subscriptionId,
            subscription = SubscriptionRequest(
                addressId = addressId
            )
        )

        val call = service.updateSubscriptionAddress(requestBody)

        return CancellableCallAdapter(call.runCall(
            { response ->
                onUpdateSubscriptionSuccess(response, success, failure)
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * Only the subscription id is sent; no SubscriptionRequest body is built for activation.
     */
    override fun activateSubscription(
        authToken: String,
        subscriptionId: Int,
        success: ((updatedSubscription: Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>> {
        val service = buildService(authToken)
        val requestBody = UpdateSubscriptionRequest(
            id = subscriptionId
        )

        val call = service.activateSubscription(requestBody)

        return CancellableCallAdapter(call.runCall(
            { response ->
                onUpdateSubscriptionSuccess(response, success, failure)
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * The cancellation reason is always the fixed value "other". The caller cannot supply its own
     * reason.
     */
    override fun deactivateSubscription(
        authToken: String,
        subscriptionId: Int,
        success: ((updatedSubscription: Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<SubscriptionResponse>> {
        val service = buildService(authToken)
        // Apart from the endpoint and the cancellation reason, deactivation follows the same path
        // as the other subscription updates and ends in onUpdateSubscriptionSuccess.
        val requestBody = UpdateSubscriptionRequest(
            id = subscriptionId,
            subscription = SubscriptionRequest(
                cancellationReason = "other"
            )
        )

        val call = service.deactivateSubscription(requestBody)

        return CancellableCallAdapter(call.runCall(
            { response ->
                onUpdateSubscriptionSuccess(response, success, failure)
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * skipCharge and unskipCharge build the same UpdateChargeRequest from the charge and
     * subscription ids. They differ only in the service endpoint they call.
     */
    override fun skipCharge(
        authToken: String,
        chargeId: Int,
        subscriptionId: Int,
        success: ((updatedCharge: Charge) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargeResponse>> {
        val service = buildService(authToken)
        val requestBody = UpdateChargeRequest(chargeId, subscriptionId)

        val call = service.skipCharge(requestBody)

        return CancellableCallAdapter(call.runCall(
            { response ->
                onUpdateChargeSuccess(response, success, failure)
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    override fun unskipCharge(
        authToken: String,
        chargeId: Int,
        subscriptionId: Int,
        success: ((updatedCharge: Charge) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargeResponse>> {
        val service = buildService(authToken)
        val requestBody = UpdateChargeRequest(chargeId, subscriptionId)

        val call = service.unskipCharge(requestBody)

        return CancellableCallAdapter(call.runCall(
            { response ->
                onUpdateChargeSuccess(response, success, failure)
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * This uses a different endpoint from fetchChargesAndSubscriptions. Its result is a single
     * ChargesAndSubscriptions, and only its charges list is used.
     */
    override fun fetchChargesByUser(
        authToken: String,
        success: ((charges: List<Charge>) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<ChargesAndSubscriptions>> {
        val service = buildService(authToken)

        val call = service.fetchChargesByUser()

        return CancellableCallAdapter(call.runCall(
            { response ->
                response.result?.charges.letCall { charges ->
                    success?.invoke(charges)
                }.orCall {
                    failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_parse_message))
                }
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * The request takes its id from the address itself, so the address must already carry the id
     * of the record being updated.
     */
    override fun updateAddress(
        authToken: String,
        address: CheckoutAddress,
        success: ((updatedAddress: CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressResponse>> {
        val service = buildService(authToken)
        // The whole CheckoutAddress is sent as the body. The callback then receives the address
        // returned by the server, not the one passed in.
        val requestBody = UpdateAddressRequest(address.id, address)

        val call = service.updateAddress(requestBody)

        return CancellableCallAdapter(call.runCall(
            { response ->
                response.result?.address.letCall { address ->
                    success?.invoke(address)
                }.orCall {
                    failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_parse_message))
                }
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))

    }

    /**
     * Unlike updateAddress, no id is given, so the request's id keeps its default value and the
     * server creates a new address.
     */
    override fun createAddress(
        authToken: String,
        address: CheckoutAddress,
        success: ((updatedAddress: CheckoutAddress) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ): CancellableCallAdapter<GenericResponse<AddressResponse>> {
        val service = buildService(authToken)
        val requestBody = UpdateAddressRequest(address = address)

        val call = service.createAddress(requestBody)

        return CancellableCallAdapter(call.runCall(
            { response ->
                response.result?.address.letCall { address ->
                    success?.invoke(address)
                }.orCall {
                    failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_parse_message))
                }
            },
            { failure?.invoke(UserException(it?.localizedMessage)) }))
    }

    /**
     * Shared success handler for the four subscription-changing calls. A response without a
     * subscription object is treated as a parse failure even though the transport succeeded.
     */
    private fun onUpdateSubscriptionSuccess(
        response: GenericResponse<SubscriptionResponse>,
        success: ((updatedSubscription: Subscription) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        response.result?.subscription.letCall { subscription ->
            success?.invoke(subscription)
        }.orCall {
            failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_parse_message))
        }
    }

    /**
     * Shared success handler for skipCharge and unskipCharge, with the same rule for a response
     * that lacks the charge object.
     */
    private fun onUpdateChargeSuccess(
        response: GenericResponse<ChargeResponse>,
        success: ((updatedCharge: Charge) -> Unit)?,
        failure: ((Throwable) -> Unit)?
    ) {
        response.result?.charge.letCall { charge ->
            success?.invoke(charge)
        }.orCall {
            failure?.invoke(UserException(messageRes = R.string.subscriptions_recharge_error_parse_message))
        }
    }

    /**
     * Each client points at the configured Parse server URL and sends the Parse application id, a
     * JSON content type, and the token unchanged as the Authorization header. No scheme prefix is
     * added here, so the caller must supply any prefix the server expects.
     */
    private fun buildService(authToken: String): RechargeService {
        return RetrofitHelper.createClient(
            ConfigDataSource.parseServer,
            listOf("X-Parse-Application-Id" to ConfigDataSource.parseApplicationId,
                "Authorization" to authToken,
                "Content-Type" to "application/json")
        ).create(RechargeService::class.java)
    }

}
