/*
 * Holds a product record read from a loosely typed map and passes it between Android components as
 * a Parcelable. deserialize fills an empty instance from top-level keys, then takes known keys out
 * of the nested subscription defaults map and keeps what is left as subscriptionDefaults. The
 * Parcel constructor must read fields in exactly the order writeToParcel writes them, and each
 * nullable field is preceded by an int flag, 1 for present and 0 for null. toSubscriptionProduct
 * copies every field into a SubscriptionProduct.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable
import co.belvirex.app.models.subscriptions.SubscriptionProduct
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.enums.recharge.RechargeDiscountType
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.enums.recharge.RechargePurchaseOption
import com.google.gson.Gson
import java.io.Serializable

/**
 * Every property has a null or empty default, so deserialize can start from RechargeProduct() and
 * set only what the map provides.
 */
data class RechargeProduct(
    var id: String? = null,
    var discountType: RechargeDiscountType? = null,
    var chargeIntervalFrequency: Int? = null,
    var orderIntervalFrequency: Int? = null,
    var orderIntervalUnit: RechargeOrderIntervalUnit? = null,
    var purchaseOption: RechargePurchaseOption? = null,
    var discountAmount: Double? = null,
    var selectedIntervalFrequency: Int? = null,
    var intervalFrequencyOptions: List<Int> = listOf(),
    var selectedPurchaseType: PurchaseType? = null,
    var subscriptionDefaults: List<Pair<String, Any?>>? = null,
    var image: RechargeImage? = null
) : Parcelable {

    /**
     * Each argument reads its presence flag first and then the value only if the flag is nonzero.
     * Enums travel by name and come back through valueOf, which throws if the name is not a
     * constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if(parcel.readInt() == 0) null else RechargeDiscountType.valueOf(parcel.readString()!!),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        if(parcel.readInt() == 0) null else RechargeOrderIntervalUnit.valueOf(parcel.readString()!!),
        if(parcel.readInt() == 0) null else RechargePurchaseOption.valueOf(parcel.readString()!!),
        if(parcel.readInt() == 0) null else parcel.readDouble(),
        if(parcel.readInt() == 0) null else parcel.readInt(),
        mutableListOf<Int>().also { list ->
            val size = parcel.readInt()
            // This list has no presence flag, only a size followed by that many ints; an empty
            // list was written as size 0.
            repeat(size) {
                list.add(parcel.readInt())
            }
        },
        if(parcel.readInt() == 0) null else PurchaseType.valueOf(parcel.readString()!!),
        if(parcel.readInt() == 0) null else mutableListOf<Serializable>().also { list ->
            val size = parcel.readInt()
            // Each Pair was written whole with writeSerializable, so it comes back as one object
            // per entry; the values inside a pair must be serializable for that write to succeed.
            repeat(size) {
                list.add(parcel.readSerializable())
            }
        } as List<Pair<String, Any?>>?,
        if(parcel.readInt() == 0) null else RechargeImage.CREATOR.createFromParcel(parcel)
    ) {
    }

    /**
     * writeString accepts null, so id needs no presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The let block ends with a Unit-returning call, never null, so the elvis branch runs only
        // when the property itself is null.
        discountType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        chargeIntervalFrequency?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        orderIntervalFrequency?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        orderIntervalUnit?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        purchaseOption?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        discountAmount?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)

        selectedIntervalFrequency?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)

        // Size first, then items, matching the repeat loop in the Parcel constructor.
        parcel.writeInt(intervalFrequencyOptions.size)
        intervalFrequencyOptions.forEach {
            parcel.writeInt(it)
        }

        selectedPurchaseType?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)

        subscriptionDefaults?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { pair ->
                parcel.writeSerializable(pair)
            }
        } ?: parcel.writeInt(0)
        
        // The image is written inline through its own writeToParcel and read back with
        // RechargeImage.CREATOR.
        image?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {

        /**
         * Keys expected in the map given to deserialize, both at top level and inside the
         * subscription defaults.
         */
        private const val SUBSCRIPTION_DEFAULTS = "subscription_defaults"
        private const val ORDER_INTERVAL_UNIT = "order_interval_unit"
        private const val ORDER_DAY_OF_MONTH = "order_day_of_month"
        private const val ORDER_INTERVAL_FREQUENCY = "order_interval_frequency"
        private const val CHARGE_INTERVAL_FREQUENCY = "charge_interval_frequency"
        private const val STOREFRONT_PURCHASE_OPTIONS = "storefront_purchase_options"
        private const val ORDER_INTERVAL_FREQUENCY_OPTIONS = "order_interval_frequency_options"
        private const val SHOPIFY_PRODUCT_ID = "shopify_product_id"
        private const val DISCOUNT_AMOUNT = "discount_amount"
        private const val DISCOUNT_TYPE = "discount_type"
        private const val IMAGES = "images"
        private const val ORIGINAL = "original"

        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<RechargeProduct> {
            override fun createFromParcel(parcel: Parcel): RechargeProduct {
                return RechargeProduct(parcel)
            }

            override fun newArray(size: Int): Array<RechargeProduct?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * A product id stored as a Long or an Int is converted to text; if the key is missing or
         * has another type, toString on null gives the text "null".
         */
        fun deserialize(hashMap: HashMap<String, Any>): RechargeProduct {
            return RechargeProduct().also{ rechargeProduct ->
                rechargeProduct.id = ((hashMap[SHOPIFY_PRODUCT_ID] as? Long) ?: (hashMap[SHOPIFY_PRODUCT_ID] as? Int)).toString()
                // An integer amount is widened, so 10 becomes 10.0.
                rechargeProduct.discountAmount = (hashMap[DISCOUNT_AMOUNT] as? Double) ?: (hashMap[DISCOUNT_AMOUNT] as? Int)?.let { it.toDouble() }
                // Gson maps the string to the enum constant; an unmatched name gives null instead
                // of throwing.
                rechargeProduct.discountType = (hashMap[DISCOUNT_TYPE] as? String)?.let { Gson().fromJson(it, RechargeDiscountType::class.java) }
                // An image object is always created, holding a null string when images or original
                // is absent.
                rechargeProduct.image = RechargeImage((hashMap[IMAGES] as? HashMap<*, *>)?.get(ORIGINAL) as String?)
                // Known keys are consumed; whatever remains is kept as the subscription defaults
                (hashMap[SUBSCRIPTION_DEFAULTS] as? MutableMap<String, Any?>)?.let { subscriptionDefaults ->
                    rechargeProduct.orderIntervalUnit = (subscriptionDefaults[ORDER_INTERVAL_UNIT] as? String)?.let { Gson().fromJson(it, RechargeOrderIntervalUnit::class.java) }
                    // Removing each key after reading it leaves only unknown keys for
                    // subscriptionDefaults. The map is the caller's own instance, so these
                    // removals change it too.
                    subscriptionDefaults.remove(ORDER_INTERVAL_UNIT)

                    rechargeProduct.purchaseOption = (subscriptionDefaults[STOREFRONT_PURCHASE_OPTIONS] as? String)?.let { Gson().fromJson(it, RechargePurchaseOption::class.java) }
                    subscriptionDefaults.remove(STOREFRONT_PURCHASE_OPTIONS)

                    // Options arrive as strings, so ["1", "2"] becomes [1, 2]; a non-numeric entry
                    // throws NumberFormatException, and a missing key gives an empty list.
                    rechargeProduct.intervalFrequencyOptions = (subscriptionDefaults[ORDER_INTERVAL_FREQUENCY_OPTIONS] as? ArrayList<*>)?.let {
                        it.map { frequency -> (frequency as String).toInt() }
                    }.orEmpty()
                    subscriptionDefaults.remove(ORDER_INTERVAL_FREQUENCY_OPTIONS)

                    // Only an Int is accepted here; a Long or Double value leaves the field null.
                    rechargeProduct.orderIntervalFrequency = subscriptionDefaults[ORDER_INTERVAL_FREQUENCY] as? Int
                    subscriptionDefaults.remove(ORDER_INTERVAL_FREQUENCY)

                    rechargeProduct.chargeIntervalFrequency = subscriptionDefaults[CHARGE_INTERVAL_FREQUENCY] as? Int
                    subscriptionDefaults.remove(CHARGE_INTERVAL_FREQUENCY)

                    // An out-of-range day of month is cleared
                    (subscriptionDefaults[ORDER_DAY_OF_MONTH] as? Int)?.let {
                        // A day such as 0 or 32 is replaced with null, but the key stays in the
                        // map.
                        if(it !in 1..31) {
                            subscriptionDefaults[ORDER_DAY_OF_MONTH] = null
                        }
                    }

                    // The remaining entries become pairs in the map's iteration order.
                    rechargeProduct.subscriptionDefaults = subscriptionDefaults.toList()
                }
            }
        }

        /**
         * Arguments are positional and must follow SubscriptionProduct's constructor order.
         * deserialize never sets selectedIntervalFrequency or selectedPurchaseType, so those carry
         * whatever the caller assigned.
         */
        fun toSubscriptionProduct(rechargeProduct: RechargeProduct): SubscriptionProduct {
            return SubscriptionProduct(
                rechargeProduct.id,
                rechargeProduct.purchaseOption,
                rechargeProduct.orderIntervalUnit,
                rechargeProduct.selectedIntervalFrequency,
                rechargeProduct.selectedPurchaseType,
                rechargeProduct.discountType,
                rechargeProduct.subscriptionDefaults,
                rechargeProduct.chargeIntervalFrequency,
                rechargeProduct.orderIntervalFrequency,
                rechargeProduct.intervalFrequencyOptions,
                rechargeProduct.discountAmount,
                rechargeProduct.image
            )
        }
    }
}
