package co.belvirex.app.utils.enums.recharge

/**
 * Status of a Recharge subscription.
 */
enum class SubscriptionStatus {
    ACTIVE,
    CANCELLED,
    EXPIRED
}
