/*
 * Request body pairing a Recharge address id with its new address fields.
 */
package co.belvirex.app.models.recharge.requests

import co.belvirex.app.models.checkout.CheckoutAddress

data class UpdateAddressRequest(val id: Int? = null, val address: CheckoutAddress)
