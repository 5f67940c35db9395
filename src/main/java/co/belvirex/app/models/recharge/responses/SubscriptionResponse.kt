/*
 * Response wrapper for one Recharge subscription; null when the key is absent.
 */
package co.belvirex.app.models.recharge.responses

import co.belvirex.app.models.recharge.Subscription

data class SubscriptionResponse(val subscription: Subscription? = null)
