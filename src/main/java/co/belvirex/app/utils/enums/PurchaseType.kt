package co.belvirex.app.utils.enums

/**
 * One-time purchase or subscription.
 */
enum class PurchaseType {
    ONE_TIME,
    SUBSCRIPTION
}
