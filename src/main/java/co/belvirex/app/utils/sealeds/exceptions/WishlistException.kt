package co.belvirex.app.utils.sealeds.exceptions

/**
 * Wishlist errors. NoVariantsToRemoveFromWishlistException is silent: no error is shown.
 */
sealed class WishlistException : Exception() {
    class RemoveFromWishlistException : WishlistException()
    class NoVariantsToRemoveFromWishlistException : WishlistException()
}
