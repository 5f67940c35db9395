package co.belvirex.app.utils.repositories.tapcartuser

import co.belvirex.app.models.requests.IdentifyUserRequest
import co.belvirex.app.models.responses.GenericResponse
import co.belvirex.app.utils.dataSources.parse.ConfigDataSource
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runCall
import co.belvirex.app.utils.sealeds.exceptions.AuthenticationException
import co.belvirex.app.utils.services.BelvirexUserService
import retrofit2.Call

/**
 * Starts auth_identifyUser on the Parse server with the customer's values; the token it answers is stored
 * as BelvirexUserRepository.authToken (on the main thread) before success gets it.
 */
fun identifyUserCallback(
    appId: String,
    expiration: String,
    success: (String) -> Unit,
    failure: ((Throwable) -> Unit)?
): (String, String, String, String) -> Call<GenericResponse<String>> = { userId, userToken, shopifyApiKey, shopifyStore ->
    RetrofitHelper.createClient(ConfigDataSource.parseServer, listOf("X-Parse-Application-Id" to ConfigDataSource.parseApplicationId))
        .create(BelvirexUserService::class.java)
        .identifyUser(IdentifyUserRequest(appId, expiration, userId, userToken, shopifyApiKey, shopifyStore))
        .runCall(
            success = {
                BelvirexUserRepository.authToken = it.result
                success(it.result)
            },
            failure = { failure?.invoke(it ?: AuthenticationException.IdentifyCustomerException()) }
        )
}
