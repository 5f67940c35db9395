package co.belvirex.app.subscriptions

import co.belvirex.app.awaitUntil
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.R
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsViewModel
import co.belvirex.app.subscriptions.modules.subscriptions.SubscriptionsActivity
import co.belvirex.app.subscriptions.utils.enums.ConfirmationDialogType
import co.belvirex.app.utils.enums.recharge.SubscriptionStatus
import co.belvirex.app.utils.helpers.PreferencesHelper
import co.belvirex.app.utils.repositories.subscriptions.initSubscriptionProducts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionDetailsTest {

    @After
    fun tearDown() = letSnackbarsTimeOut()

    /**
     * Actions start only after the address has arrived and loading is false, so the subscription
     * they act on is loaded.
     */
    private fun loaded(): SubscriptionDetailsViewModel = SubscriptionDetailsViewModel().apply {
        setup(5001)
        awaitUntil { addressLiveData.value != null && loadingLiveData.value == false }
    }

    /**
     * Waits until the view model asks for this exact confirmation, then answers it as the dialog's
     * confirm button would.
     */
    private fun SubscriptionDetailsViewModel.confirm(type: ConfirmationDialogType) {
        awaitUntil { showConfirmationLiveEvent.value == type }
        confirmationClicked()
    }

    @Test
    fun listScreenSwapsTheTokenAndShowsTheCustomersSubscriptions() {
        setUpRecharge()
        val activity = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.subscriptionsList)
        awaitUntil { list.adapter?.count == 2 }
        assertEquals("Linen Shirt · ACTIVE", list.adapter.getItem(0))
        assertEquals("rc-token-jane", PreferencesHelper.instance.belvirexAuthToken)
    }

    @Test
    fun loadsASubscriptionThenSkipsAndUnskipsItsNextCharge() {
        setUpRecharge()
        val viewModel = loaded()
        assertEquals(true, viewModel.isSubscriptionActiveLiveData.value)
        assertEquals(false, viewModel.isOrderSkippedLiveData.value)
        viewModel.skipNextChargeClicked()
        viewModel.confirm(ConfirmationDialogType.SKIP)
        awaitUntil { viewModel.isOrderSkippedLiveData.value == true }
        assertEquals(9001, viewModel.subscriptionLiveData.value?.skippedCharge?.id)
        viewModel.unskipNextChargeClicked()
        viewModel.confirm(ConfirmationDialogType.UNSKIP)
        awaitUntil { viewModel.isOrderSkippedLiveData.value == false }
    }

    @Test
    fun deactivatesAndReactivates() {
        setUpRecharge()
        val viewModel = loaded()
        viewModel.deactivateClicked()
        viewModel.confirm(ConfirmationDialogType.DEACTIVATE)
        awaitUntil { viewModel.isSubscriptionActiveLiveData.value == false }
        // Deactivation shows up as status CANCELLED as well as the inactive flag.
        assertEquals(SubscriptionStatus.CANCELLED, viewModel.subscriptionLiveData.value?.status)
        viewModel.reactivateClicked()
        viewModel.confirm(ConfirmationDialogType.REACTIVATE)
        awaitUntil { viewModel.isSubscriptionActiveLiveData.value == true }
    }

    @Test
    fun changesFrequencyAndQuantityAndSaves() {
        setUpRecharge()
        // initSubscriptionProducts returns a job, which is joined so the frequency options exist
        // before the dialog asks for them; !! throws if it returns null.
        runBlocking { CoroutineScope(Dispatchers.IO).initSubscriptionProducts()!!.join() }
        val viewModel = loaded()
        val current = viewModel.subscriptionLiveData.value!!
        viewModel.editFrequencyClicked()
        awaitUntil { viewModel.showSubscriptionFrequenciesLiveEvent.value != null }
        val dialog = viewModel.showSubscriptionFrequenciesLiveEvent.value!!
        // Offered frequencies are 1, 2 and 4, and selectedIndex points at the subscription's
        // current charge interval.
        assertEquals(listOf(1, 2, 4), dialog.frequencies.map { it.interval })
        assertEquals(current.chargeIntervalFrequency, dialog.frequencies[dialog.selectedIndex].interval)
        // Any interval other than the current one, so the save really changes something.
        val target = dialog.frequencies.first { it.interval != current.chargeIntervalFrequency }
        viewModel.frequencySelected(target)
        viewModel.editQuantityClicked()
        awaitUntil { viewModel.showQuantityLiveEvent.value != null }
        // One more than the quantity the dialog showed.
        val quantity = viewModel.showQuantityLiveEvent.value!! + 1
        viewModel.quantitySelected(quantity)
        // Save becomes available only after both edits.
        awaitUntil { viewModel.showSaveLiveData.value == true }
        viewModel.saveClicked()
        awaitUntil { viewModel.showSaveLiveData.value == false && viewModel.loadingLiveData.value == false }
        val saved = viewModel.subscriptionLiveData.value!!
        // The chosen interval is written to both the order and the charge frequency.
        assertEquals(listOf(target.interval, target.interval, quantity), listOf(saved.orderIntervalFrequency, saved.chargeIntervalFrequency, saved.quantity))
    }

    @Test
    fun detailsScreenConfirmsSkipAndAsksBeforeLeavingUnsaved() {
        setUpRecharge()
        val activity = Robolectric.buildActivity(SubscriptionDetailsActivity::class.java,
            Intent().putExtra("subscription_id", 5001)).setup().get()
        val nextCharge = activity.findViewById<TextView>(R.id.nextChargeText)
        awaitUntil { nextCharge.text.contains("queued") }
        // Presses the positive button of the most recently shown dialog.
        fun confirmLatestDialog() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        activity.findViewById<View>(R.id.skipButton).performClick()
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmLatestDialog()
        // A confirmed skip shows the next order date marked skipped; the second press below undoes
        // it back to queued.
        awaitUntil { nextCharge.text == "Next order: 2030-01-05 (skipped)" }
        activity.findViewById<View>(R.id.skipButton).performClick()
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmLatestDialog()
        awaitUntil { nextCharge.text.contains("queued") }
        activity.findViewById<View>(R.id.quantityText).performClick()
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Depth-first search of the dialog's view tree for its first NumberPicker.
        fun View.picker(): NumberPicker? = this as? NumberPicker ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).picker() } }
        ShadowDialog.getLatestDialog().window!!.decorView.picker()!!.apply { value += 1 }
        confirmLatestDialog()
        awaitUntil { activity.findViewById<View>(R.id.saveButton).visibility == View.VISIBLE }
        // With an unsaved quantity change, back asks for confirmation first, and confirming lets
        // the screen finish.
        activity.onBackPressed()
        awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        confirmLatestDialog()
        awaitUntil { activity.isFinishing }
    }

    @Test
    fun anUnknownSubscriptionShowsTheErrorAndNoActionButtons() {
        setUpRecharge()
        val activity = Robolectric.buildActivity(SubscriptionDetailsActivity::class.java, Intent().putExtra("subscription_id", 9999)).setup().get()
        awaitUntil { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.skipButton, R.id.activationButton).map { activity.findViewById<View>(it).visibility })
    }

    @Test
    fun withoutAuthTokenTheAuthErrorIsShownAndNothingIsSent() {
        setUpRecharge(authToken = null)
        val activity = Robolectric.buildActivity(SubscriptionsActivity::class.java).setup().get()
        val snackbar = { activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString() }
        awaitUntil { snackbar() != null }
        // A request would have reached the stand-in and come back as its "Invalid session token".
        assertEquals(activity.getString(R.string.subscriptions_recharge_error_auth_message), snackbar())
        assertTrue(PreferencesHelper.instance.belvirexAuthToken == null)
    }
}
