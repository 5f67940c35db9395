/*
 * Declares, for Retrofit, the subscription-integration cloud functions of the Parse server, each a
 * POST to a path relative to the client's base URL. Calling a method only builds a Call; nothing
 * is sent until it is executed or enqueued. Methods without a body send no customer data in the
 * request body. Every answer except fetchCustomer comes wrapped in GenericResponse.
 */
package co.belvirex.app.utils.services

import co.belvirex.app.models.recharge.ChargesAndSubscriptions
import co.belvirex.app.models.recharge.RechargeAuthResponse
import co.belvirex.app.models.recharge.requests.UpdateAddressRequest
import co.belvirex.app.models.recharge.requests.UpdateChargeRequest
import co.belvirex.app.models.recharge.requests.UpdateSubscriptionRequest
import co.belvirex.app.models.recharge.responses.AddressResponse
import co.belvirex.app.models.recharge.responses.AddressesResponse
import co.belvirex.app.models.recharge.responses.ChargeResponse
import co.belvirex.app.models.recharge.responses.SubscriptionResponse
import co.belvirex.app.models.responses.GenericResponse

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Recharge cloud functions of the Belvirex Parse server.
 */
interface RechargeService {

    /**
     * Returns RechargeAuthResponse directly, without the GenericResponse wrapper the other methods
     * use.
     */
    @POST("functions/integrations_recharge_getCustomer")
    fun fetchCustomer(): Call<RechargeAuthResponse>

    /**
     * Answers a list of ChargesAndSubscriptions, while fetchChargesByUser answers a single one.
     */
    @POST("functions/integrations_recharge_getChargesAndSubscriptions")
    fun fetchChargesAndSubscriptions(): Call<GenericResponse<List<ChargesAndSubscriptions>>>

    @POST("functions/integrations_recharge_getAddresses")
    fun fetchAddresses(): Call<GenericResponse<AddressesResponse>>

    /**
     * This method and the three below all send the same UpdateSubscriptionRequest body and answer
     * a SubscriptionResponse; only the function path differs.
     */
    @POST("functions/integrations_recharge_updateSubscription")
    fun updateSubscription(@Body body: UpdateSubscriptionRequest): Call<GenericResponse<SubscriptionResponse>>

    @POST("functions/integrations_recharge_updateSubscriptionAddress")
    fun updateSubscriptionAddress(@Body body: UpdateSubscriptionRequest): Call<GenericResponse<SubscriptionResponse>>

    @POST("functions/integrations_recharge_activateSubscription")
    fun activateSubscription(@Body body: UpdateSubscriptionRequest): Call<GenericResponse<SubscriptionResponse>>

    @POST("functions/integrations_recharge_deactivateSubscription")
    fun deactivateSubscription(@Body body: UpdateSubscriptionRequest): Call<GenericResponse<SubscriptionResponse>>

    /**
     * skipCharge and unskipCharge share the UpdateChargeRequest body and both answer a
     * ChargeResponse.
     */
    @POST("functions/integrations_recharge_skipCharge")
    fun skipCharge(@Body body: UpdateChargeRequest): Call<GenericResponse<ChargeResponse>>

    @POST("functions/integrations_recharge_unskipCharge")
    fun unskipCharge(@Body body: UpdateChargeRequest): Call<GenericResponse<ChargeResponse>>

    /**
     * Answers one ChargesAndSubscriptions, not a list.
     */
    @POST("functions/integrations_recharge_getCharges")
    fun fetchChargesByUser(): Call<GenericResponse<ChargesAndSubscriptions>>

    /**
     * updateAddress and createAddress send the same UpdateAddressRequest and answer an
     * AddressResponse; the function path decides between changing and creating an address.
     */
    @POST("functions/integrations_recharge_updateAddress")
    fun updateAddress(@Body body: UpdateAddressRequest): Call<GenericResponse<AddressResponse>>

    @POST("functions/integrations_recharge_createAddress")
    fun createAddress(@Body body: UpdateAddressRequest): Call<GenericResponse<AddressResponse>>
}
