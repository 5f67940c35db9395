package co.belvirex.app.subscriptions

import co.belvirex.app.awaitUntil
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R
import co.belvirex.app.address.modules.subscription.create.CreateSubscriptionAddressActivity
import co.belvirex.app.address.modules.subscription.edit.EditSubscriptionAddressActivity
import co.belvirex.app.address.utils.adapters.GoogleAutoCompleteAdapter
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.subscriptions.modules.addresses.AddressesActivity
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.utils.repositories.subscriptions.SubscriptionsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import android.app.Application
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionAddressesTest {

    @Before
    fun setUp() = setUpRecharge()

    @After
    fun tearDown() = letSnackbarsTimeOut()

    /** The addresses screen as the details screen of subscription 5001 opens it. */
    private fun addressesScreen(): AddressesActivity {
        val details = Robolectric.buildActivity(SubscriptionDetailsActivity::class.java, Intent().putExtra("subscription_id", 5001)).setup().get()
        // The address is tapped only once its text has loaded.
        awaitUntil { details.findViewById<TextView>(R.id.addressText).text.isNotEmpty() }
        details.findViewById<View>(R.id.addressText).performClick()
        awaitUntil { shadowOf(details).peekNextStartedActivityForResult() != null }
        // Reusing the intent the details screen started keeps its extras, so the addresses screen
        // opens for the same subscription.
        val activity = Robolectric.buildActivity(AddressesActivity::class.java, shadowOf(details).nextStartedActivityForResult.intent).setup().get()
        awaitUntil { rows(activity).size >= 2 }
        // Each row's address text must end within its row, so a multi-line address is not cut off.
        rows(activity).forEach { row -> assertTrue(row.findViewById<View>(R.id.addressText).bottom <= row.height) }
        return activity
    }

    /**
     * Forces a measure and layout so the RecyclerView attaches its rows and childCount reflects
     * them. measure(0, 0) passes an UNSPECIFIED spec for both sides, and 1000 × 4000 px leaves
     * room for every row.
     */
    private fun rows(activity: Activity): List<View> = activity.findViewById<RecyclerView>(R.id.recyclerView).let { list ->
        list.measure(0, 0)
        list.layout(0, 0, 1000, 4000)
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Takes the next intent started for result and asserts request code 1062, which both the add
     * and edit buttons here must use.
     */
    private fun opened(activity: Activity): Intent = shadowOf(activity).let { shadow ->
        awaitUntil { shadow.peekNextStartedActivityForResult() != null }
        shadow.nextStartedActivityForResult
    }.let {
        assertEquals(1062, it.requestCode)
        it.intent
    }

    /**
     * Fetches charges and subscriptions again and waits for the callback, so the test sees the
     * subscription as the server now has it.
     */
    private fun subscription(): Subscription {
        var result: Subscription? = null
        SubscriptionsRepository.fetchChargesAndSubscriptions({ data -> result = data.subscriptions.first { it.id == 5001 } }, null)
        awaitUntil { result != null }
        return result!!
    }

    /**
     * Returns null while no snackbar is shown.
     */
    private fun snackbar(activity: Activity) = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun choosesAnotherAddressAndSaves() {
        val activity = addressesScreen()
        // The first unchecked row is an address the subscription does not use yet.
        val other = rows(activity).first { !it.findViewById<RadioButton>(R.id.addressRadio).isChecked }
        val otherText = other.findViewById<TextView>(R.id.addressText).text.toString()
        other.performClick()
        // Save is tapped only after its card has become visible following the selection.
        awaitUntil { activity.findViewById<View>(R.id.saveButtonCard).visibility == View.VISIBLE }
        activity.findViewById<View>(R.id.saveButton).performClick()
        awaitUntil { snackbar(activity) == activity.getString(R.string.subscriptions_updated_message) }
        // The address now linked to the subscription must read exactly as the chosen row did.
        assertEquals(otherText, SubscriptionsRepository.getAddress(subscription().addressId!!)?.addressWithName)
    }

    @Test
    fun createsAnAddressWithASuggestedStreetThenEditsIt() {
        val addresses = addressesScreen()
        addresses.findViewById<View>(R.id.addNewAddressButton).performClick()
        val create = Robolectric.buildActivity(CreateSubscriptionAddressActivity::class.java, opened(addresses)).setup().get()
        val street = create.findViewById<AutoCompleteTextView>(R.id.address1Input)
        street.requestFocus()
        street.setText("120 harbor")
        awaitUntil { street.adapter.count == 1 }
        val places = street.adapter as GoogleAutoCompleteAdapter
        assertEquals("Portland, OR, US", places.getItem(0)?.address?.secondary)
        // a tap on the suggestion (Robolectric gives the window no focus, so no drop-down shows)
        street.setText(places.filter.convertResultToString(places.getItem(0)))
        street.onItemClickListener.onItemClick(null, null, 0, 0)
        // The click replaces the typed street with the suggestion's street and fills the city.
        assertEquals("120 Harbor Street", street.text.toString())
        assertEquals("Portland", create.findViewById<TextView>(R.id.cityInput).text.toString())
        create.findViewById<TextView>(R.id.firstNameInput).text = "Jane"
        create.findViewById<TextView>(R.id.zipInput).text = "97209"
        create.findViewById<View>(R.id.saveButton).performClick()
        // A successful save finishes the screen with RESULT_OK.
        awaitUntil { create.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(create).resultCode)
        val created = SubscriptionsRepository.getAddress(subscription().addressId!!)!!
        // addressWithName joins name, street, "city state zip" and country with line breaks.
        assertEquals("Jane\n120 Harbor Street\nPortland OR 97209\nUS", created.addressWithName)

        // A fresh addresses screen is opened so the new address shows as the checked one.
        val list = addressesScreen()
        rows(list).first { it.findViewById<RadioButton>(R.id.addressRadio).isChecked }.findViewById<View>(R.id.editAddressButton).performClick()
        val edit = Robolectric.buildActivity(EditSubscriptionAddressActivity::class.java, opened(list)).setup().get()
        awaitUntil { edit.findViewById<TextView>(R.id.zipInput).text.toString() == "97209" }
        assertEquals("US", edit.findViewById<TextView>(R.id.countryInput).text.toString())
        edit.findViewById<TextView>(R.id.address2Input).text = "Unit 4"
        // With the city emptied, the save is refused with "city is required" and the screen stays
        // open until the city is restored.
        edit.findViewById<TextView>(R.id.cityInput).text = ""
        edit.findViewById<View>(R.id.saveButton).performClick()
        awaitUntil { snackbar(edit) != null }
        assertEquals("city is required", snackbar(edit))
        assertFalse(edit.isFinishing)
        edit.findViewById<TextView>(R.id.cityInput).text = "Portland"
        edit.findViewById<View>(R.id.saveButton).performClick()
        awaitUntil { edit.isFinishing }
        assertEquals("Unit 4", SubscriptionsRepository.getAddress(created.id!!)?.address2)
    }

    @Test
    fun aServerErrorReachesTheScreen() {
        // Opened directly with no street entered. The server's "address1 is required" must appear,
        // and no Portland address without address1 may be stored locally.
        val create = Robolectric.buildActivity(CreateSubscriptionAddressActivity::class.java,
            Intent().putExtra("subscription_id", 5001)).setup().get()
        create.findViewById<TextView>(R.id.cityInput).text = "Portland"
        create.findViewById<View>(R.id.saveButton).performClick()
        awaitUntil { snackbar(create) != null }
        assertEquals("address1 is required", snackbar(create))
        assertFalse(create.isFinishing)
        assertTrue(SubscriptionsRepository.getLocalAddresses().none { it.city == "Portland" && it.address1 == null })
    }
}
