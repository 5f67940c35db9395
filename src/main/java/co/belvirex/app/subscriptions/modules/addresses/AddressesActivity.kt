/*
 * Shows the subscription's addresses as a list, lets the user pick one, and passes picks, save
 * taps and new-address requests to AddressesViewModel. onCreate builds the view and registers the
 * observers before handing the intent's subscription to the view model. The view model answers
 * through LiveData that drives the progress indicator, the list items, the Save button's
 * visibility, the snackbars and the create-address screen. Taps on an address arrive through the
 * AddressListener callbacks that the adapter calls on this activity. Coming back from the create
 * or edit screen makes the view model reload the subscription.
 */
package co.belvirex.app.subscriptions.modules.addresses

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Parcelable
import co.belvirex.app.R
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.subscriptions.databinding.ActivityAddressesBinding
import co.belvirex.app.subscriptions.utils.adapters.AddressesAdapter
import co.belvirex.app.subscriptions.utils.listeners.AddressListener
import co.belvirex.app.subscriptions.utils.pokos.AddressItem
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showErrorSnackbar
import co.belvirex.app.utils.extensions.showSuccessSnackbar
import co.belvirex.app.utils.pokos.BelvirexError
import co.belvirex.utilities.enums.AddressableActivities

class AddressesActivity : BaseModalActivity(), AddressListener {

    private lateinit var binding: ActivityAddressesBinding
    /**
     * Created on first use, which is the first observer registration in setupObservers.
     */
    private val viewModel: AddressesViewModel by lazy(::getViewModel)
    /**
     * The adapter gets this activity as its AddressListener, so address taps come back to
     * onAddressClicked and onEditAddressClicked.
     */
    private val adapter = AddressesAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupView()
        // A missing extra, or one that isn't a Subscription, gives null, which the view model
        // reports as an error.
        viewModel.setup(intent.getParcelableExtra<Parcelable>("subscription") as? Subscription)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The request code and result are ignored, so any return, even a cancel, refetches the
        // subscription and resets the selection to the stored address.
        viewModel.onActivityResult()
    }

    private fun setupView() {
        // The binding must be set before the observers and listeners below touch it.
        binding = ActivityAddressesBinding.inflate(layoutInflater).also { setContentView(it.root) }
        setupToolbar(binding.toolbar, R.string.subscriptions_select_address)

        // Without a merchant accent, the button keeps its layout tint.
        BelvirexConfiguration.merchantThemeAccent?.getAsColor()?.let { accentColor ->
            binding.addNewAddressButton.backgroundTintList = ColorStateList.valueOf(accentColor)
        }

        setupObservers()
        setupAdapters()
        setupClickListeners()
    }

    private fun setupObservers() {
        setupObserver(viewModel.loadingLiveData to ::loadingObserver)
        setupObserver(viewModel.addressItemsLiveData to ::addressItemsObserver)
        setupObserver(viewModel.showSaveLiveData to ::showSaveObserver)
        setupObserver(viewModel.showBelvirexErrorLiveEvent to ::showBelvirexErrorObserver)
        setupObserver(viewModel.showNewAddressLiveEvent to ::showNewAddressObserver)
        // Only the update confirmation uses the single-event observer variant.
        setupSingleEventObserver(
            viewModel.showSubscriptionUpdatedLiveEvent to ::showSubscriptionUpdatedObserver
        )
    }

    private fun setupAdapters() {
        binding.recyclerView.adapter = adapter
    }

    private fun setupClickListeners() {
        binding.addNewAddressButton.setSafeOnClickListener { viewModel.addNewAddressClicked() }
        binding.saveButton.setSafeOnClickListener { viewModel.saveClicked() }
    }

    private fun loadingObserver(isLoading: Boolean) {
        binding.progressIndicator.setVisible(isLoading)
    }

    private fun addressItemsObserver(items: List<AddressItem>) {
        adapter.items = items
    }

    private fun showSaveObserver(isVisible: Boolean) {
        binding.saveButtonCard.setVisible(isVisible)
    }

    private fun showNewAddressObserver(subscriptionId: Int) {
        // The create and edit screens are both started with request code 1062, and
        // onActivityResult does not tell them apart.
        startActivityForResult(
            AddressableActivities.CREATE_SUBSCRIPTION_ADDRESS_ACTIVITY.getIntentFor(packageName).apply {
                putExtra("subscription_id", subscriptionId)
            },
            1062
        )
    }

    private fun showSubscriptionUpdatedObserver() {
        showSuccessSnackbar(R.string.subscriptions_updated_message)
    }

    private fun showBelvirexErrorObserver(error: BelvirexError) {
        showErrorSnackbar(error)
    }

    override fun onAddressClicked(address: CheckoutAddress) {
        // Picking an address only changes local state, and nothing is sent until Save is tapped.
        viewModel.addressSelected(address)
    }

    override fun onEditAddressClicked(address: CheckoutAddress) {
        startActivityForResult(
            AddressableActivities.EDIT_SUBSCRIPTION_ADDRESS_ACTIVITY.getIntentFor(packageName).apply {
                putExtra("address_id", address.id)
            },
            1062
        )
    }

}
