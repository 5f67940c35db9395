/*
 * Lists the customer's subscriptions from the view model's LiveData and opens the details screen
 * for the tapped row. The view model loads on setup and reloads when the details screen returns,
 * so edits made there show in the list.
 */
package co.belvirex.app.subscriptions.modules.subscriptions

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView

import co.belvirex.app.R
import co.belvirex.app.models.recharge.Subscription
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.subscriptions.modules.subscriptiondetails.SubscriptionDetailsActivity
import co.belvirex.app.utils.extensions.getViewModel
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupToolbar
import co.belvirex.app.utils.extensions.showErrorSnackbar

/**
 * The list of the customer's subscriptions; a row opens its details.
 */
class SubscriptionsActivity : BaseActivity() {

    private val viewModel by lazy { getViewModel<SubscriptionsViewModel>() }
    /**
     * Kept in the same order as the adapter rows, so a click position indexes the right
     * subscription.
     */
    private var subscriptions: List<Subscription> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscriptions)
        setupToolbar(findViewById(R.id.toolbar), R.string.subscriptions_title)
        val list = findViewById<ListView>(R.id.subscriptionsList)
        // The details screen is started for a result so that its return triggers the reload.
        list.setOnItemClickListener { _, _, position, _ ->
            startActivityForResult(
                Intent(this, SubscriptionDetailsActivity::class.java)
                    .putExtra(SubscriptionDetailsActivity.EXTRA_SUBSCRIPTION_ID, subscriptions[position].id),
                REQUEST_DETAILS
            )
        }
        setupObserver(viewModel.loadingLiveData to { findViewById<android.view.View>(R.id.progressIndicator).setVisible(it) })
        setupObserver(viewModel.errorLiveEvent to { showErrorSnackbar(it) })
        // A new adapter is set on each emission.
        setupObserver(viewModel.subscriptionsLiveData to { items ->
            subscriptions = items
            list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, items.map {
                // Falls back to the Shopify product id when the title is null.
                getString(R.string.subscriptions_list_item, it.productTitle ?: it.shopifyProductId, it.status)
            })
        })
        viewModel.setup()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Called for any request and result code.
        viewModel.onActivityResult()
    }

    companion object {
        private const val REQUEST_DETAILS = 1061
    }
}
