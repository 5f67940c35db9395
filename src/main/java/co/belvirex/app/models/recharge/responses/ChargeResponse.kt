/*
 * Response wrapper for one Recharge charge; null when the key is absent.
 */
package co.belvirex.app.models.recharge.responses

import co.belvirex.app.models.recharge.Charge

data class ChargeResponse(val charge: Charge? = null)
