/*
 * Builds the rows of a spinner of subscription choices and uses the same row for its open list. A
 * one-time purchase shows a fixed label and its plain price, and hides the savings badge. Any
 * other option shows its interval as a plural phrase and a savings percentage badge. When both a
 * custom and a regular price exist, it shows both prices in one string, with the regular one
 * struck through and the custom one coloured.
 */
package co.belvirex.app.utils.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter

import androidx.core.content.ContextCompat

import co.belvirex.app.R
import co.belvirex.app.utils.enums.PurchaseType
import co.belvirex.app.utils.pokos.SubscriptionOption
import co.belvirex.commonui.databinding.ItemSubscriptionOptionBinding
import co.belvirex.commonui.extensions.view.gone
import co.belvirex.commonui.extensions.view.visible
import co.belvirex.utilities.extensions.numbers.orZero
import co.belvirex.utilities.helpers.safeLet

/**
 * One row per subscription option. The layout is inflated here rather than by ArrayAdapter, which
 * is given 0 as its resource, so the spinner's open list takes the same rows.
 */
class SubscriptionOptionsAdapter(context: Context,
                                 private val subscriptionOptions: List<SubscriptionOption>
): ArrayAdapter<SubscriptionOption>(context, 0, subscriptionOptions) {

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View = getView(position, convertView, parent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val option = subscriptionOptions.getOrNull(position)
        // A recycled row is reused when the spinner passes one in. Each branch below rewrites the
        // frequency text and sets the badge's visibility.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_subscription_option, parent, false)

        with(ItemSubscriptionOptionBinding.bind(view)) {
            // A null option, as from a position out of range, falls into the subscription branch
            // and not the one-time one.
            if (option?.purchaseType == PurchaseType.ONE_TIME) {
                frequencyText.setText(context.getString(R.string.subscriptions_one_time_purchase))
                subscriptionView.gone()
                price.setText(option?.price)
            } else {
                val frequencyUnit = option?.selectedIntervalUnit
                // This is null when either the unit's plural resource or the frequency is missing.
                // The frequency is both the plural selector and the format argument, so a
                // frequency of 2 picks the plural form and fills in 2.
                val formattedFrequency = safeLet(frequencyUnit?.quantityStringRes, option?.selectedIntervalFrequency) { res, interval ->
                    view.resources.getQuantityString(res, interval, interval)
                }
                frequencyText.setText(context.getString(R.string.subscriptions_subscribe_every, formattedFrequency))
                // A missing discount counts as 0, and toInt drops the fraction, so 12.7 shows as
                // 12.
                subscriptionView.setText(context.getString(R.string.subscriptions_save_percent, option?.discountAmount.orZero().toInt()))
                subscriptionView.visible()
                safeLet(option?.customPrice, option?.price) { discountedPrice, oldPrice ->
                    val priceText = root.context.getString(R.string.subscriptions_price_discount_format, discountedPrice, oldPrice)
                    val spannableText = SpannableString(priceText)
                    // The old price comes second in the formatted text, so its span is placed at
                    // the last occurrence of its string and the discounted one's at the first.
                    spannableText.setSpan(
                        StrikethroughSpan(),
                        priceText.lastIndexOf(oldPrice),
                        priceText.lastIndexOf(oldPrice) + oldPrice.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableText.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(root.context, R.color.classic_text)),
                        priceText.indexOf(discountedPrice),
                        priceText.indexOf(discountedPrice) + discountedPrice.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    price.setText(spannableText)
                }
            }
        }

        return view
    }
}
