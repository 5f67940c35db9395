package co.belvirex.app.utils.repositories.user

import co.belvirex.app.models.user.UserToken
import co.belvirex.app.models.user.isExpired
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.pokos.ShopifyCustomer

/**
 * The signed-in Shopify customer (set by the sign-in) and its access token (kept in the preferences).
 */
object UserRepository : UserRepositoryInterface {

    var user: ShopifyCustomer? = null

    val userToken: UserToken?
        get() = PreferencesHelper.instance.userToken

    override val isUserLoggedIn: Boolean
        get() = user != null && !userToken.isExpired()

    fun getUserEmail(): String? = user?.email
}
