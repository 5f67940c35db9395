/*
 * Lists the shipping rates passed in the "shipping_rates" extra, one per line as title and price,
 * and returns RESULT_OK when the order is confirmed.
 */
package co.belvirex.app.order.modules.revieworder

import android.os.Bundle
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.models.checkout.ShippingRate
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.utils.extensions.asCurrency

/**
 * Review of a Google Pay order: its shipping rates (the first is the one charged); confirming returns RESULT_OK.
 */
class ReviewOrderActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_review_order)
        @Suppress("DEPRECATION")
        val rates = (intent.getSerializableExtra("shipping_rates") as? Array<*>).orEmpty().filterIsInstance<ShippingRate>()
        findViewById<TextView>(R.id.shippingRates).text = rates.joinToString("\n") { "${it.title}  ${it.price.asCurrency()}" }
        findViewById<TextView>(R.id.confirmOrderButton).setOnClickListener {
            // Leaving with back instead sets no result, so the caller gets the default
            // RESULT_CANCELED.
            setResult(RESULT_OK)
            finish()
        }
    }
}
