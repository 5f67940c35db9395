/*
 * Shows a list of collections in a RecyclerView, fed by CollectionListViewModel through two
 * LiveData streams: one carries the items and the other shows or hides a progress indicator. When
 * the view is created, the fragment attaches the adapter, registers both observers, then asks the
 * view model to fetch. Tapping an item opens either a sub-items screen, when its navigation entry
 * has sub-items, or a products list for its collection. Tapping the search bar opens the search
 * activity with a transition from the tapped view.
 */
package co.belvirex.app.collectionlist

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.collectionlist.databinding.FragmentCollectionListBinding
import co.belvirex.app.collectionlist.listeners.OnCollectionItemClickListener
import co.belvirex.app.collectionlist.subitems.SubItemsActivity
import co.belvirex.app.collectionlist.viewHolders.CollectionListAdapter
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.utils.analytics.AnalyticsInterface
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.shopify.toBelvirexCollection
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.navigation.ProductsListNavigator
import co.belvirex.commonui.extensions.activity.transitionOptions
import co.belvirex.commonui.listeners.SearchBarListener
import co.belvirex.utilities.enums.AddressableActivities
import com.bumptech.glide.Glide
import com.belvirex.tracker.events.CollectionViewSource

class CollectionListFragment : BaseFragmentBinding<FragmentCollectionListBinding>(), OnCollectionItemClickListener,
    SearchBarListener {

    /**
     * Scoped to this fragment; the lazy delegate resolves it on first use in onViewCreated, when
     * the fragment is already attached.
     */
    private val viewModel: CollectionListViewModel by lazy {
        ViewModelProvider(this).get(CollectionListViewModel::class.java)
    }
    private val belvirexBaseApplication: BelvirexBaseApplication = BelvirexBaseApplication.instance
    /**
     * Built once per fragment instance, so it outlives each view; the fragment fills both listener
     * roles it implements.
     */
    private val adapter: CollectionListAdapter by lazy {
        CollectionListAdapter(
            Glide.with(this),
            this,
            this,
            belvirexBaseApplication.searchFeature
        )
    }

    private val analyticsHelper: AnalyticsInterface by lazy { createAnalyticsHelper() }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentCollectionListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        registerObservers()
        // A fetch runs every time the view is recreated, not only on first creation.
        viewModel.fetchCollections()
        analyticsHelper.logBrowseOpened()
    }

    override fun onDestroyView() {
        // The adapter is a fragment field that outlives the view, so detaching it here keeps it
        // from holding onto the destroyed RecyclerView.
        binding.recyclerView.adapter = null
        super.onDestroyView()
    }

    private fun setupView() {
        binding.recyclerView.adapter = adapter
    }

    private fun registerObservers() {
        setupObserver(this, viewModel.collectionItemsLiveData to ::collectionItemsObserver)
        setupObserver(this, viewModel.loadingLiveData to ::loadingObserver)
    }

    private fun loadingObserver(isLoading: Boolean) {
        if (isLoading) {
            binding.progressIndicator.visible()
        } else {
            binding.progressIndicator.gone()
        }
    }

    private fun collectionItemsObserver(collectionItems: List<CollectionItem>) {
        adapter.setCollectionItems(collectionItems)
        // Replays the list's layout animation whenever a new list arrives.
        binding.recyclerView.scheduleLayoutAnimation()
    }

    /**
     * Nothing happens if the fragment has no activity. An item whose navigation entry has, say,
     * two sub-items opens SubItemsActivity with its navigation item and title as extras. Otherwise
     * its collection is converted; if the collection is null or converts to null, no intent is
     * built.
     */
    override fun onCollectionItemClick(collectionItem: CollectionItem) {
        var intent: Intent? = null
        val packageName = this.activity?.packageName ?: return

        if (collectionItem.navigationItem?.subItems?.isNotEmpty() == true) {
            collectionItem.title?.let { analyticsHelper.logBrowseSubMenuCollectionOpened(it) }

            intent = Intent(
                context,
                SubItemsActivity::class.java
            ).apply {
                putExtra("navigationItem", collectionItem.navigationItem)
                putExtra("title", collectionItem.title)
            }
        } else {
            collectionItem.collection?.toBelvirexCollection()?.let { tempCollection ->

                analyticsHelper.logBrowseCollectionClicked(tempCollection)

                intent = ProductsListNavigator.getProductsListActivityIntent(
                    packageName,
                    CollectionViewSource.collections_list,
                    tempCollection
                )
            }
        }

        // The elvis return exits without navigating when neither branch produced an intent.
        context?.startActivity(intent ?: return, ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle())
    }

    override fun onSearchBarClicked(view: View) {
        // Returns without opening search when the fragment has no context.
        val packageName = context?.packageName ?: return
        val intent = AddressableActivities.SEARCH_ACTIVITY.getIntentFor(packageName)
        val transitionBundle = activity?.transitionOptions(view)
        activity?.startActivity(intent, transitionBundle)
    }
}
