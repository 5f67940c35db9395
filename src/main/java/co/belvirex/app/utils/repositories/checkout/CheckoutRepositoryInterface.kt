package co.belvirex.app.utils.repositories.checkout

/**
 * The checkout of the current cart.
 */
interface CheckoutRepositoryInterface
