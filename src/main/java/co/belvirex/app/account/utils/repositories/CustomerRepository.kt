package co.belvirex.app.account.utils.repositories

import co.belvirex.app.models.user.UserToken
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyGraphClient
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.ShopifyCustomer
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.user.UserRepository
import com.shopify.buy3.Storefront

/**
 * Shopify customer sign-in with e-mail and password through the Storefront API.
 */
object CustomerRepository {

    /**
     * Gets a customer access token and the customer and keeps them in UserRepository; throws
     * UserException with Shopify's message for a wrong e-mail or password.
     */
    suspend fun signIn(email: String, password: String): ShopifyCustomer {
        val mutation = Storefront.mutation { m ->
            m.customerAccessTokenCreate(Storefront.CustomerAccessTokenCreateInput(email, password)) { p ->
                p.customerAccessToken { it.accessToken().expiresAt() }
                    .customerUserErrors { it.message() }
            }
        }
        val payload = ShopifyGraphClient.mutate(mutation).customerAccessTokenCreate
        val token = payload?.customerAccessToken
            ?: throw UserException(payload?.customerUserErrors?.firstOrNull()?.message ?: "Sign-in failed")
        val customer = ShopifyGraphClient.query(Storefront.query { q ->
            q.customer(token.accessToken) { it.id().email() }
        }).customer ?: throw UserException("Sign-in failed")
        PreferencesHelper.instance.userToken = UserToken(token.accessToken, token.expiresAt)
        return ShopifyCustomer(customer.id.toString().substringAfterLast('/'), customer.email).also { UserRepository.user = it }
    }
}
