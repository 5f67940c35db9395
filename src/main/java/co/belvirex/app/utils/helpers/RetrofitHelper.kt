package co.belvirex.app.utils.helpers

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds Gson Retrofit clients that add fixed headers to every request.
 */
object RetrofitHelper {

    /**
     * Each header with a non-null value is added to every request.
     */
    fun createClient(baseUrl: String, headers: List<Pair<String, String?>>): Retrofit {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            headers.forEach { (name, value) -> value?.let { request.header(name, it) } }
            chain.proceed(request.build())
        }.build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    /**
     * The header tokenPrefix: authKey is sent only when authKey is not null.
     */
    fun createClient(apiUrl: String, authKey: String?, tokenPrefix: String): Retrofit =
        createClient(apiUrl, listOf(tokenPrefix to authKey))
}
