package co.belvirex.app.utils.services

import co.belvirex.app.models.requests.IdentifyUserRequest
import co.belvirex.app.models.responses.GenericResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The Belvirex identity cloud function of the Parse server.
 */
interface BelvirexUserService {
    @POST("functions/auth_identifyUser")
    fun identifyUser(@Body body: IdentifyUserRequest): Call<GenericResponse<String>>
}
