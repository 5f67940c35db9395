/*
 * Request body of a subscription id with its changed fields, if any.
 */
package co.belvirex.app.models.recharge.requests

data class UpdateSubscriptionRequest(val id: Int?, val subscription: SubscriptionRequest? = null)
