/*
 * Models a Recharge subscription that Gson reads, with its charges attached and an image URL
 * copied from the matching subscription product. The queued and skipped charges are picked from
 * charges by status. The whole object crosses Parcel boundaries as Gson JSON, so only real fields
 * travel; the computed charge getters have no backing field.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable

import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A Recharge subscription with its own charges. It travels in a Parcel as its JSON.
 */
data class Subscription(
    val id: Int? = null,
    @SerializedName("address_id") val addressId: Int? = null,
    @SerializedName("customer_id") val customerId: Int? = null,
    @SerializedName("shopify_product_id") val shopifyProductId: String? = null,
    @SerializedName("product_title") val productTitle: String? = null,
    val status: SubscriptionStatus? = null,
    @SerializedName("charge_interval_frequency") var chargeIntervalFrequency: Int? = null,
    @SerializedName("order_interval_frequency") var orderIntervalFrequency: Int? = null,
    @SerializedName("order_interval_unit") val orderIntervalUnit: RechargeOrderIntervalUnit? = null,
    var quantity: Int? = null,
    var charges: List<Charge>? = null,
    var imageUrl: String? = null
) : Parcelable {

    /**
     * Returns the first charge whose status is exactly "QUEUED", case-sensitive. It is null when
     * charges is null or no charge matches.
     */
    val queuedCharge: Charge?
        get() = charges?.firstOrNull { it.status == Charge.QUEUED }

    val skippedCharge: Charge?
        get() = charges?.firstOrNull { it.status == Charge.SKIPPED }

    /**
     * Takes the image of the subscription product with the same Shopify product id, if any.
     */
    fun updateImageUrl(products: List<SubscriptionProduct>) {
        // The first product with an equal id wins. imageUrl keeps its old value when nothing
        // matches or the match has no original image URL.
        products.firstOrNull { it.id == shopifyProductId }?.image?.original?.let { imageUrl = it }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Subscription> {
        /**
         * Rebuilds the subscription from the JSON that writeToParcel stored, using default Gson
         * settings on both sides.
         */
        override fun createFromParcel(parcel: Parcel): Subscription =
            Gson().fromJson(parcel.readString(), Subscription::class.java)

        override fun newArray(size: Int): Array<Subscription?> = arrayOfNulls(size)
    }
}
