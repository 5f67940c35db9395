package co.belvirex.app.utils.enums.recharge

/**
 * True only for subscription-only products; null gives false, so the one-time option is offered.
 */
fun RechargePurchaseOption?.isSubscriptionOnly(): Boolean = this == RechargePurchaseOption.SUBSCRIPTION_ONLY
