/*
 * Retrofit calls to Klaviyo. logEvent puts the whole event in one GET query parameter.
 * subscribeToBIS posts a form that signs an email up for alerts on one variant. Both return the
 * raw response body.
 */
package co.belvirex.app.utils.apiservices

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Klaviyo's legacy Track API and back-in-stock subscription.
 */
interface KlaviyoService {

    /**
     * data: the event as base64 JSON.
     */
    @GET("track")
    fun logEvent(@Query("data") data: String): Call<ResponseBody>

    /**
     * Form-encoded, so the four arguments go out as the fields a, email, variant and platform.
     */
    @FormUrlEncoded
    @POST("onsite/components/back-in-stock/subscribe")
    fun subscribeToBIS(
        @Field("a") authKey: String,
        @Field("email") email: String,
        @Field("variant") variantId: String,
        @Field("platform") channel: String
    ): Call<ResponseBody>
}
