package co.belvirex.app.utils.repositories.user

/**
 * Signed-in state of the Shopify customer.
 */
interface UserRepositoryInterface {
    val isUserLoggedIn: Boolean
}
