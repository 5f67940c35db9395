package co.belvirex.app.models.recharge

import com.google.gson.annotations.SerializedName

/** A Recharge charge (a next order), QUEUED or SKIPPED; it belongs to the subscriptions of its line items, or to subscriptionId. */
data class Charge(
    val id: Int? = null,
    val status: String? = null,
    @SerializedName("scheduled_at") val scheduledAt: String? = null,
    @SerializedName("subscription_id") val subscriptionId: Int? = null,
    @SerializedName("line_items") val lineItems: List<LineItem>? = null
) {
    data class LineItem(@SerializedName("subscription_id") val subscriptionId: Int? = null)

    fun belongsTo(subscriptionId: Int?): Boolean = subscriptionId != null &&
        (this.subscriptionId == subscriptionId || lineItems.orEmpty().any { it.subscriptionId == subscriptionId })

    companion object {
        const val QUEUED = "QUEUED"
        const val SKIPPED = "SKIPPED"
    }
}
