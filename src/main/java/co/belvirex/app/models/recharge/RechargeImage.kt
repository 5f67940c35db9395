/*
 * Holds a Recharge product image URL and moves it through an Android Parcel as a single nullable
 * string.
 */
package co.belvirex.app.models.recharge

import android.os.Parcel
import android.os.Parcelable

/**
 * Product image URL of a Recharge product.
 */
data class RechargeImage(val original: String?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(original)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<RechargeImage> {
        /**
         * Reads back the one string that writeToParcel wrote; a null URL stays null.
         */
        override fun createFromParcel(parcel: Parcel): RechargeImage = RechargeImage(parcel.readString())

        override fun newArray(size: Int): Array<RechargeImage?> = arrayOfNulls(size)
    }
}
