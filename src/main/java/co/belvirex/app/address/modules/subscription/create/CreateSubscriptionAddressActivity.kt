/*
 * The address form in create mode: the "subscription_id" extra goes to the view model, and a
 * missing extra (-1) is passed as null.
 */
package co.belvirex.app.address.modules.subscription.create

import android.os.Bundle

import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressActivity
import co.belvirex.app.utils.extensions.getViewModel

/**
 * New address for the subscription of extra "subscription_id".
 */
class CreateSubscriptionAddressActivity : BaseSubscriptionAddressActivity() {

    override val viewModel by lazy { getViewModel<CreateSubscriptionAddressViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setup(intent.getIntExtra("subscription_id", -1).takeIf { it != -1 })
    }
}
