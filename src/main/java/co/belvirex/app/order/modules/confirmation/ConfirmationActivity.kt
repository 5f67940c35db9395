/*
 * Shows a thank-you text built from the "email" extra and closes on the done button.
 */
package co.belvirex.app.order.modules.confirmation

import android.os.Bundle
import android.widget.TextView
import co.belvirex.app.R
import co.belvirex.app.modules.base.BaseActivity

/**
 * Order placed: thanks, with the e-mail the receipt goes to.
 */
class ConfirmationActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirmation)
        // A missing extra fills the format argument of order_confirmation with an empty string.
        findViewById<TextView>(R.id.confirmationText).text = getString(R.string.order_confirmation, intent.getStringExtra("email").orEmpty())
        findViewById<TextView>(R.id.doneButton).setOnClickListener { finish() }
    }
}
