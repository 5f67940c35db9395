/*
 * Response wrapper for a list of Recharge addresses; null when absent.
 */
package co.belvirex.app.models.recharge.responses

import co.belvirex.app.models.checkout.CheckoutAddress

data class AddressesResponse(val addresses: List<CheckoutAddress>? = null)
