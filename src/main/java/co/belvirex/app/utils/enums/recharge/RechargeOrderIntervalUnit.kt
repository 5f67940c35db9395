package co.belvirex.app.utils.enums.recharge

import androidx.annotation.PluralsRes

import co.belvirex.app.R

import com.google.gson.annotations.SerializedName

/**
 * Unit of a Recharge order interval, with the plural that shows "every N units".
 */
enum class RechargeOrderIntervalUnit(@PluralsRes val quantityStringRes: Int?) {
    @SerializedName("day")
    DAY(R.plurals.subscriptions_interval_day),
    @SerializedName("week")
    WEEK(R.plurals.subscriptions_interval_week),
    @SerializedName("month")
    MONTH(R.plurals.subscriptions_interval_month)
}
