package co.belvirex.app.utils.sealeds.exceptions

/**
 * Raised when the Belvirex identity call cannot be made.
 */
sealed class AuthenticationException : Exception() {
    class IdentifyCustomerException : AuthenticationException()
}
