/*
 * Response wrapper for one Recharge address; null when the key is absent.
 */
package co.belvirex.app.models.recharge.responses

import co.belvirex.app.models.checkout.CheckoutAddress

data class AddressResponse(val address: CheckoutAddress? = null)
