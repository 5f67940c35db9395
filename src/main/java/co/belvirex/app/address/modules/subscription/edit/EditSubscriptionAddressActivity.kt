/*
 * The address form in edit mode: the "address_id" extra goes to the view model, and a missing
 * extra (-1) is passed as null.
 */
package co.belvirex.app.address.modules.subscription.edit

import android.os.Bundle

import co.belvirex.app.address.modules.subscription.base.BaseSubscriptionAddressActivity
import co.belvirex.app.utils.extensions.getViewModel

/**
 * Edits the address of extra "address_id".
 */
class EditSubscriptionAddressActivity : BaseSubscriptionAddressActivity() {

    override val viewModel by lazy { getViewModel<EditSubscriptionAddressViewModel>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setup(intent.getIntExtra("address_id", -1).takeIf { it != -1 })
    }
}
