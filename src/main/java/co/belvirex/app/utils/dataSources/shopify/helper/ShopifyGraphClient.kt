package co.belvirex.app.utils.dataSources.shopify.helper

import co.belvirex.app.utils.BelvirexConfiguration
import com.shopify.buy3.GraphCall
import com.shopify.buy3.GraphCallResult
import com.shopify.buy3.GraphClient
import com.shopify.buy3.Storefront
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** The Storefront client of the loaded app (shop and token from BelvirexConfiguration.app), built on first use and again when the app changes. */
object ShopifyGraphClient {

    private var client: GraphClient? = null
    private var builtFor: Pair<String, String>? = null

    /** A bare store name ("chubbies") is a myshopify.com shop; a host ("shop.example.com", "127.0.0.1:8080") is used as given. */
    @Synchronized
    private fun client(): GraphClient {
        val app = BelvirexConfiguration.getApp()
        val store = checkNotNull(app?.shopifyStore) { "No Shopify store: load the configuration first" }
        val token = checkNotNull(app?.shopifyApiKey) { "No Storefront token: load the configuration first" }
        val key = store to token
        if (client == null || builtFor != key) {
            val domain = if (store.contains('.') || store.contains(':')) store else "$store.myshopify.com"
            client = GraphClient.build(null, domain, token)
            builtFor = key
        }
        return client!!
    }

    /** Sends the query and returns its data; throws the GraphError of a failed call, or IllegalStateException when the answer carries GraphQL errors. */
    suspend fun query(query: Storefront.QueryRootQuery): Storefront.QueryRoot = run(client().queryGraph(query))

    /**
     * Sends the mutation and returns its data, as query does.
     */
    suspend fun mutate(mutation: Storefront.MutationQuery): Storefront.Mutation = run(client().mutateGraph(mutation))

    private suspend fun <T> run(graphCall: GraphCall<T>): T = suspendCancellableCoroutine { continuation ->
        val call = graphCall.enqueue { result ->
            when (result) {
                is GraphCallResult.Success -> {
                    val response = result.response
                    val data = response.data
                    if (response.hasErrors || data == null) {
                        continuation.resumeWithException(IllegalStateException(response.formattedErrorMessage))
                    } else {
                        continuation.resume(data)
                    }
                }
                is GraphCallResult.Failure -> continuation.resumeWithException(result.error)
            }
        }
        continuation.invokeOnCancellation { call.cancel() }
    }
}
