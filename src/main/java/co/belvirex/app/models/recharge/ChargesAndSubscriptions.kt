package co.belvirex.app.models.recharge

/**
 * Charges plus subscriptions of a Recharge customer.
 */
data class ChargesAndSubscriptions(
    val charges: List<Charge> = emptyList(),
    val subscriptions: List<Subscription> = emptyList()
)
