/*
 * Holds a cart entry as plain IDs, a quantity, attributes and subscription and gift options, so it
 * can be saved through Gson (fields marked @Expose) or passed between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel must read and write the same fields in the
 * same order, with a 0/1 presence flag before each nullable object. asCartItem joins the stored
 * options with a freshly fetched product and variant to rebuild a full CartItem.
 */
package co.belvirex.app.models.cart

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.models.recharge.RechargeProduct
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.FreeGiftType
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.shopify.buy3.Storefront
import java.math.BigDecimal

/*
The CartItem will retain the deep object structure for Product and ProductVariant. However, these objects are
subject to frequent updates and changes from Shopify itself, resulting in expired models when the app next uses this
CartItem from persistence.

This model only saves and persists the productId, variantId, count, customAttributes and the related subscription and
gift options for a cart item. It will be used to retain user cart preferences and can be combined into a complete
CartItem at an opportune time.
 */
data class PersistableCartItem(
    @Expose
    @SerializedName("product_id")
    val productId: String,
    @Expose
    @SerializedName("variant_id")
    val variantId: String,
    @Expose
    @SerializedName("count")
    var count: Int,
    @Expose
    @SerializedName("customAttributes")
    var customAttributes: Map<String, String>? = mutableMapOf(),
    @Expose
    @SerializedName("rechargeProduct")
    @Deprecated("due to new implementation of subscription product")
    var rechargeProduct: RechargeProduct? = null,
    @Expose
    @SerializedName("subscriptionProduct")
    var subscriptionProduct: SubscriptionProduct? = null,
    @Expose
    @SerializedName("freeGiftType")
    var freeGiftType: FreeGiftType? = null,
    @Expose
    @SerializedName("giftThreshold")
    var giftThreshold: BigDecimal? = null

) : Parcelable {

    /**
     * A null customAttributes becomes an empty map, so the CartItem always gets a map. The
     * deprecated rechargeProduct is not passed on.
     */
    fun asCartItem(product: Storefront.Product, variant: Storefront.ProductVariant): CartItem {
        return CartItem(
            product,
            variant,
            count,
            customAttributes ?: mutableMapOf(),

            subscriptionProduct,
            freeGiftType,
            giftThreshold
        )
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side has to
     * be mirrored in the other.
     */
    constructor(parcel: Parcel) : this(
        productId = parcel.readString()!!,
        variantId = parcel.readString()!!,
        count = parcel.readInt(),
        customAttributes = if (parcel.readInt() == 0) {
            null
        } else {
            val size = parcel.readInt()
            val map = mutableMapOf<String, String>()
            for (i in 0 until size) {
                map[parcel.readString()!!] = parcel.readString()!!
            }
            map
        },
        rechargeProduct = if (parcel.readInt() == 0) {
            null
        } else {
            RechargeProduct.CREATOR.createFromParcel(parcel)
        },
        subscriptionProduct = if (parcel.readInt() == 0) {
            null
        } else {
            SubscriptionProduct.CREATOR.createFromParcel(parcel)
        },
        freeGiftType = if (parcel.readInt() == 0) {
            null
        } else {
            // The enum is stored by its name, so renaming a constant makes valueOf throw for
            // parcels written with the old name.
            FreeGiftType.valueOf(parcel.readString()!!)
        },
        giftThreshold = parcel.readSerializable() as BigDecimal?
    )

    /**
     * Each nullable field gets a flag int first, so the reader knows whether a payload follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productId)
        parcel.writeString(variantId)
        parcel.writeInt(count)


        if (customAttributes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the entries so the reader knows how many key/value pairs
            // to read.
            parcel.writeInt(customAttributes!!.size)
            for ((key, value) in customAttributes!!) {
                parcel.writeString(key)
                parcel.writeString(value)
            }
        }

        if (rechargeProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            rechargeProduct!!.writeToParcel(parcel, flags)
        }

        if (subscriptionProduct == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            subscriptionProduct!!.writeToParcel(parcel, flags)
        }

        if (freeGiftType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(freeGiftType!!.name)
        }

        // writeSerializable can encode null itself, so giftThreshold needs no presence flag.
        parcel.writeSerializable(giftThreshold)
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds a Parcelable's creator through a static field named CREATOR, which this named
     * companion object provides.
     */
    companion object CREATOR : Parcelable.Creator<PersistableCartItem> {
        override fun createFromParcel(parcel: Parcel): PersistableCartItem {
            return PersistableCartItem(parcel)
        }

        override fun newArray(size: Int): Array<PersistableCartItem?> {
            return arrayOfNulls(size)
        }
    }
}
