package co.belvirex.app.utils.pokos

import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit

/**
 * One purchase option: one-time, or subscribe every N units at the discounted price.
 */
data class SubscriptionOption(
    val purchaseType: PurchaseType,
    val price: String?,
    val customPrice: String? = null,
    val selectedIntervalUnit: RechargeOrderIntervalUnit? = null,
    val selectedIntervalFrequency: Int? = null,
    val discountAmount: Double? = null
)
