/*
 * A shared address form for the subscription address screens. Each subclass supplies the view
 * model, which drives the title, button text, loading, country, loaded address and errors through
 * LiveData. The street field autocompletes through GoogleAutoCompleteAdapter, and a picked
 * prediction fills city, province and country. Save builds a CheckoutAddress from the nine fields
 * on top of the loaded address and passes it to saveAddress. The saved event closes the screen
 * with RESULT_OK.
 */
package co.belvirex.app.address.modules.subscription.base

import android.os.Bundle
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.TextView

import co.belvirex.app.R
import co.belvirex.app.address.utils.adapters.GoogleAutoCompleteAdapter
import co.belvirex.app.models.checkout.CheckoutAddress
import co.belvirex.app.modules.base.BaseModalActivity
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupSingleEventObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showErrorSnackbar

/** The address form of a subscription; the street field suggests Google Places addresses. */
abstract class BaseSubscriptionAddressActivity : BaseModalActivity() {

    protected abstract val viewModel: BaseSubscriptionAddressViewModel
    /**
     * The address last shown; formAddress copies over it, so fields the form does not edit are
     * kept.
     */
    private var loadedAddress: CheckoutAddress? = null
    /**
     * This order must match both showAddress's value list and formAddress's indexes 0 to 8;
     * reordering one of them puts values in the wrong fields.
     */
    private val fields = listOf(R.id.firstNameInput, R.id.lastNameInput, R.id.address1Input, R.id.address2Input,
        R.id.cityInput, R.id.provinceInput, R.id.zipInput, R.id.countryInput, R.id.phoneInput)

    private fun field(id: Int) = findViewById<TextView>(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_address)
        val placesAdapter = GoogleAutoCompleteAdapter(this)
        findViewById<AutoCompleteTextView>(R.id.address1Input).apply {
            setAdapter(placesAdapter)
            setOnItemClickListener { _, _, position, _ ->
                val parts = placesAdapter.getItem(position)?.address?.secondary?.split(",")?.map { it.trim() }.orEmpty()
                listOf(R.id.cityInput, R.id.provinceInput, R.id.countryInput).zip(parts).forEach { (id, part) -> field(id).text = part }
            }
        }
        setupObserver(viewModel.toolbarTitleLiveData to { setupToolbar(findViewById(R.id.toolbar), it) })
        setupObserver(viewModel.buttonTextLiveData to { findViewById<Button>(R.id.saveButton).setText(it) })
        setupObserver(viewModel.loadingLiveData to { findViewById<View>(R.id.progressIndicator).setVisible(it) })
        setupObserver(viewModel.countryLiveData to { field(R.id.countryInput).text = it })
        setupObserver(viewModel.addressLiveData to ::showAddress)
        setupObserver(viewModel.errorLiveEvent to { showErrorSnackbar(it) })
        setupSingleEventObserver(viewModel.addressSavedLiveEvent to {
            setResult(RESULT_OK)
            finish()
        })
        findViewById<View>(R.id.saveButton).setOnClickListener { viewModel.saveAddress(formAddress()) }
    }

    private fun showAddress(address: CheckoutAddress?) {
        loadedAddress = address
        // A null address is still recorded, so a later save starts from an empty CheckoutAddress.
        address ?: return
        fields.zip(listOf(address.firstName, address.lastName, address.address1, address.address2, address.city,
            address.province, address.zip, address.countryCode, address.phone)).forEach { (id, value) -> field(id).text = value }
    }

    private fun formAddress(): CheckoutAddress {
        // Every value is trimmed, and an empty field gives an empty string, not null.
        val values = fields.map { id -> field(id).text.toString().trim() }
        return (loadedAddress ?: CheckoutAddress()).copy(firstName = values[0], lastName = values[1], address1 = values[2],
            address2 = values[3], city = values[4], province = values[5], zip = values[6], countryCode = values[7], phone = values[8])
    }
}
