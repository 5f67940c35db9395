/*
 * Builds the purchase choices offered for a cart item from a product's subscription settings, and
 * carries those settings across Android Parcels. getSubscriptionOptions can put a one-time choice
 * first, then adds one subscription choice for each entry in intervalFrequencyOptions, all priced
 * from the given CartItem. writeToParcel and CREATOR.createFromParcel must handle fields in the
 * same order, which is the constructor order. Each nullable field is preceded by an int flag that
 * says whether a value follows.
 */
package co.belvirex.app.models.subscriptions

import android.os.Parcel
import android.os.Parcelable

import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.models.recharge.RechargeImage
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeDiscountType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import co.belvirex.app.utils.enums.recharge.isSubscriptionOnly
import co.belvirex.app.utils.extensions.asCurrency
import co.belvirex.app.utils.pokos.SubscriptionOption

data class SubscriptionProduct(
    var id: String? = null,
    var purchaseOption: RechargePurchaseOption? = null,
    var orderIntervalUnit: RechargeOrderIntervalUnit? = null,
    var selectedIntervalFrequency: Int? = null,
    var selectedPurchaseType: PurchaseType? = null,
    var discountType: RechargeDiscountType? = null,
    var subscriptionDefaults: List<Pair<String, Any?>>? = null,
    var chargeIntervalFrequency: Int? = null,
    var orderIntervalFrequency: Int? = null,
    var intervalFrequencyOptions: List<Int> = listOf(),
    var discountAmount: Double? = null,
    var image: RechargeImage? = null,
) : Parcelable {

    /**
     * Unless purchaseOption is subscription-only, a one-time entry at the item's plain price goes
     * first. For example, options [15, 30] on a mixed product give three entries: one-time, every
     * 15, then every 30.
     */
    fun getSubscriptionOptions(item: CartItem): List<SubscriptionOption> {
        val subscriptionIntervalsList = getSubscriptionIntervalsList(item)

        return if (!purchaseOption.isSubscriptionOnly()) {
            listOf(
                SubscriptionOption(
                    purchaseType = PurchaseType.ONE_TIME,
                    price = item.price.asCurrency()
                )
            ) + subscriptionIntervalsList
        } else {
            subscriptionIntervalsList
        }
    }

    /**
     * Each interval becomes one entry that shares the product's interval unit and discount. The
     * entries keep the order of intervalFrequencyOptions, so an empty list yields none.
     * customPrice stays null when the item has no rechargePrice.
     */
    private fun getSubscriptionIntervalsList(item: CartItem): List<SubscriptionOption> {
        return intervalFrequencyOptions.map { interval ->
            SubscriptionOption(
                purchaseType = PurchaseType.SUBSCRIPTION,
                price = item.price.asCurrency(),
                customPrice = item.rechargePrice?.asCurrency(),
                selectedIntervalUnit = orderIntervalUnit,
                selectedIntervalFrequency = interval,
                discountAmount = discountAmount,
            )
        }
    }

    //region Parcelable Code
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is written as a flag (0 when absent, 1 when present), followed by its
     * value only when the flag is 1. Enums are written as their name strings, so the reader
     * rebuilds them with valueOf. The reader must consume the fields in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        if (purchaseOption == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(purchaseOption?.name)
        }
        if (orderIntervalUnit == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(orderIntervalUnit?.name)
        }
        if (selectedIntervalFrequency == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(selectedIntervalFrequency!!)
        }
        if (selectedPurchaseType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(selectedPurchaseType?.name)
        }
        if (discountType == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(discountType?.name)
        }
        // The defaults list is written as its flag, then its count, then each pair as a
        // Serializable.
        if (subscriptionDefaults == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(subscriptionDefaults?.size ?: 0)

            subscriptionDefaults?.forEach { entry ->
                out.writeSerializable(entry)
            }
        }
        if (chargeIntervalFrequency == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(chargeIntervalFrequency!!)
        }
        if (orderIntervalFrequency == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(orderIntervalFrequency!!)
        }
        // This list is non-null, so it has no presence flag, only its size followed by its
        // elements; an empty list writes just a 0.
        out.writeInt(intervalFrequencyOptions.size)

        intervalFrequencyOptions.forEach { entry ->
            out.writeInt(entry)
        }
        if (discountAmount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(discountAmount!!)
        }
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The image writes its own fields inline at this point, and RechargeImage.CREATOR
            // reads them back from the same position.
            image?.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionProduct> {
        override fun createFromParcel(parcel: Parcel): SubscriptionProduct {
            // Arguments are positional and read in writeToParcel's order; reading one value too
            // many or too few would shift every read after it.
            return SubscriptionProduct(
                parcel.readString(),
                if (parcel.readInt() == 0) null else RechargePurchaseOption.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else RechargeOrderIntervalUnit.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else PurchaseType.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0) null else RechargeDiscountType.valueOf(parcel.readString()!!),
                with(parcel.readInt()) {
                    // Here this is the presence flag just read by with. The count is read only
                    // when the flag is nonzero.
                    if (this == 0) null else {
                        val count = parcel.readInt()
                        mutableListOf<Pair<String, Any>>().apply {
                            repeat(count) {
                                add(parcel.readSerializable() as Pair<String, Any>)
                            }
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                with(parcel.readInt()) {
                    // Here this@with is the element count itself, because this list was written
                    // without a presence flag.
                    mutableListOf<Int>().apply {
                        repeat(this@with) {
                            add(parcel.readInt())
                        }
                    }
                },
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else RechargeImage.CREATOR.createFromParcel(parcel),
            )
        }

        /**
         * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<SubscriptionProduct?> {
            return Array(size) { null }
        }
    }
    //endregion
}
