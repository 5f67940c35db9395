package co.belvirex.app.utils.extensions

import co.belvirex.app.models.recharge.Charge

/**
 * The charges that belong to the subscription.
 */
fun List<Charge>.filterBySubscriptionId(subscriptionId: Int?): List<Charge> = filter { it.belongsTo(subscriptionId) }
