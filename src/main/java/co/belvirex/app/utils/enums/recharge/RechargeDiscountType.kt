/*
 * Gson maps the JSON values percentage and fixed_amount onto these constants.
 */
package co.belvirex.app.utils.enums.recharge

import com.google.gson.annotations.SerializedName

/**
 * Kind of Recharge subscription discount.
 */
enum class RechargeDiscountType {
    @SerializedName("percentage")
    PERCENTAGE,
    @SerializedName("fixed_amount")
    FIXED_AMOUNT
}
