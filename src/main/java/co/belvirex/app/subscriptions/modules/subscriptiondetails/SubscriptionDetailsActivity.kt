/*
 * Displays one subscription and turns each tap into a view model call. The view model answers
 * through LiveData and one-shot events, which update text, toggle buttons, open dialogs, show
 * snackbars, open the addresses screen or close the screen. Observers are attached before setup
 * loads the subscription selected by EXTRA_SUBSCRIPTION_ID. Choices made in the frequency and
 * quantity dialogs go back to the view model, which also decides when Save is visible. Returning
 * from the addresses screen asks the view model to reload.
 */
package co.belvirex.app.subscriptions.modules.subscriptiondetails

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import co.belvirex.app.R
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.subscriptions.modules.addresses.AddressesActivity
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.subscriptions.utils.pokos.FrequencyDialogData
import co.belvirex.app.utils.enums.recharge.RechargeOrderIntervalUnit
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showErrorSnackbar
import co.belvirex.app.utils.extensions.showSuccessSnackbar

/** One subscription: next order (skip/unskip), status (cancel/reactivate), frequency, quantity and address, with Save for the edits. */
class SubscriptionDetailsActivity : BaseActivity() {

    /**
     * Created on first access, which happens in setupObservers during onCreate.
     */
    private val viewModel by lazy { getViewModel<SubscriptionDetailsViewModel>() }
    /**
     * Looks the view up on every call; nothing is cached.
     */
    private fun text(id: Int) = findViewById<TextView>(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_details)
        setupToolbar(findViewById(R.id.toolbar), R.string.subscriptions_details_title)
        setupObservers()
        text(R.id.frequencyText).setOnClickListener { viewModel.editFrequencyClicked() }
        text(R.id.quantityText).setOnClickListener { viewModel.editQuantityClicked() }
        text(R.id.addressText).setOnClickListener { viewModel.shippingAddressClicked() }
        findViewById<View>(R.id.saveButton).setOnClickListener { viewModel.saveClicked() }
        findViewById<View>(R.id.skipButton).setOnClickListener {
            // Reads the current skipped state: true unskips the next charge, while false or no
            // value yet requests a skip.
            if (viewModel.isOrderSkippedLiveData.value == true) viewModel.unskipNextChargeClicked() else viewModel.skipNextChargeClicked()
        }
        findViewById<View>(R.id.activationButton).setOnClickListener {
            // Only a subscription known to be active is deactivated; false or no value yet
            // requests reactivation.
            if (viewModel.isSubscriptionActiveLiveData.value == true) viewModel.deactivateClicked() else viewModel.reactivateClicked()
        }
        // A missing extra reads as -1 and is passed to setup as null.
        viewModel.setup(intent.getIntExtra(EXTRA_SUBSCRIPTION_ID, -1).takeIf { it != -1 })
    }

    private fun setupObservers() {
        setupObserver(viewModel.loadingLiveData to { findViewById<View>(R.id.progressIndicator).setVisible(it) })
        setupObserver(viewModel.subscriptionLiveData to ::showSubscription)
        setupObserver(viewModel.addressLiveData to { text(R.id.addressText).text = it })
        setupObserver(viewModel.showSaveLiveData to { findViewById<View>(R.id.saveButton).setVisible(it) })
        // The activation button stays hidden until the status first arrives; the skip button is
        // shown only for an active subscription.
        setupObserver(viewModel.isSubscriptionActiveLiveData to { active ->
            findViewById<Button>(R.id.activationButton).apply { setVisible(true) }.setText(if (active) R.string.subscriptions_deactivate else R.string.subscriptions_reactivate)
            findViewById<View>(R.id.skipButton).setVisible(active)
        })
        setupObserver(viewModel.isOrderSkippedLiveData to { skipped ->
            findViewById<Button>(R.id.skipButton).setText(if (skipped) R.string.subscriptions_unskip else R.string.subscriptions_skip)
        })
        setupObserver(viewModel.errorLiveEvent to { showErrorSnackbar(it) })
        setupObserver(viewModel.showConfirmationLiveEvent to ::showConfirmation)
        setupObserver(viewModel.showSubscriptionFrequenciesLiveEvent to ::showFrequencies)
        setupObserver(viewModel.showQuantityLiveEvent to ::showQuantity)
        setupObserver(viewModel.showAddressesLiveEvent to {
            // The subscription goes in the "subscription" extra, and the return comes back through
            // onActivityResult.
            startActivityForResult(Intent(this, AddressesActivity::class.java).putExtra("subscription", it), REQUEST_ADDRESSES)
        })
        setupSingleEventObserver(viewModel.showSubscriptionUpdatedLiveEvent to { showSuccessSnackbar(R.string.subscriptions_updated_message) })
        setupSingleEventObserver(viewModel.closeScreenLiveEvent to { finish() })
    }

    /**
     * A missing frequency or quantity shows as 1. The next charge prefers the skipped charge over
     * the queued one, shows its status in lower case, and falls back to the no-charge text.
     */
    private fun showSubscription(subscription: Subscription) {
        text(R.id.statusText).text = getString(R.string.subscriptions_status, subscription.status)
        text(R.id.frequencyText).text = getString(R.string.subscriptions_frequency,
            intervalText(subscription.orderIntervalUnit, subscription.orderIntervalFrequency ?: 1))
        text(R.id.quantityText).text = getString(R.string.subscriptions_quantity, subscription.quantity ?: 1)
        text(R.id.nextChargeText).text = (subscription.skippedCharge ?: subscription.queuedCharge)?.let {
            getString(R.string.subscriptions_next_charge, it.scheduledAt, it.status?.lowercase())
        } ?: getString(R.string.subscriptions_next_charge_none)
    }

    /**
     * The plural resource is chosen by the count: an interval of 3 uses its plural form with 3 as
     * the argument. With no unit or no resource, the text is just "3".
     */
    private fun intervalText(unit: RechargeOrderIntervalUnit?, interval: Int): String =
        unit?.quantityStringRes?.let { resources.getQuantityString(it, interval, interval) } ?: "$interval"

    private fun showConfirmation(type: ConfirmationDialogType) {
        AlertDialog.Builder(this)
            .setMessage(type.messageRes)
            .setPositiveButton(R.string.subscriptions_confirm) { _, _ -> viewModel.confirmationClicked() }
            .setNegativeButton(R.string.subscriptions_cancel, null)
            .show()
    }

    private fun showFrequencies(data: FrequencyDialogData) {
        val labels = data.frequencies.map {
            // Units are matched by enum name; an unknown name gives null and so the bare number.
            intervalText(runCatching { RechargeOrderIntervalUnit.valueOf(it.unit) }.getOrNull(), it.interval)
        }.toTypedArray()
        AlertDialog.Builder(this)
            .setTitle(R.string.subscriptions_choose_frequency)
            .setSingleChoiceItems(labels, data.selectedIndex) { dialog, which ->
                viewModel.frequencySelected(data.frequencies[which])
                dialog.dismiss()
            }
            .show()
    }

    private fun showQuantity(quantity: Int?) {
        val picker = NumberPicker(this).apply {
            minValue = 1
            // The range is 1 to the larger of 10 and the current quantity: a quantity of 14 gives
            // 1..14, and no quantity gives 1..10 starting at 1.
            maxValue = maxOf(MAX_QUANTITY, quantity ?: 1)
            value = quantity ?: 1
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.subscriptions_choose_quantity)
            .setView(picker)
            .setPositiveButton(R.string.subscriptions_save) { _, _ -> viewModel.quantitySelected(picker.value) }
            .show()
    }

    override fun onBackPressed() {
        // super is not called, so the view model decides what Back does; finishing comes through
        // closeScreenLiveEvent.
        viewModel.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every return triggers the reload, whatever its request or result code.
        viewModel.onActivityResult()
    }

    companion object {
        const val EXTRA_SUBSCRIPTION_ID = "subscription_id"
        private const val REQUEST_ADDRESSES = 1063
        private const val MAX_QUANTITY = 10
    }
}
