/*
 * Sets up a horizontal menu row and the bottom tabs, then waits in a coroutine for the
 * application's configuration load. Once it ends, the activity fills the menu from the settings,
 * starts smart lock, shows the tabs and opens the selected tab. Tab ids map to fragment class
 * names that are instantiated by name. Menu taps come back from MainMenuAdapter to
 * onMainMenuItemClicked, which logs them and starts the entry's intent.
 */
package co.belvirex.app.main

import android.content.ActivityNotFoundException
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.BelvirexBaseApplication
import co.belvirex.app.R
import co.belvirex.app.account.utils.smartlock.SmartLockActivity
import co.belvirex.app.collectionlist.CollectionListFragment
import co.belvirex.app.main.utils.MenuEntry
import co.belvirex.app.main.utils.adapters.MainMenuAdapter
import co.belvirex.app.main.utils.extensions.getIntent
import co.belvirex.app.main.utils.listeners.MainMenuItemClickListener
import co.belvirex.app.main.utils.sealeds.MenuItemHolder
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.visible
import co.belvirex.utilities.Logger
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.launch

/**
 * The launcher screen: the app's title, the main menu of the settings and the tabs (dashboard,
 * Browse, Account), shown once the start-up configuration load has ended.
 */
class MainActivity : SmartLockActivity(), MainMenuItemClickListener {

    private val menuAdapter = MainMenuAdapter(this)
    /**
     * Lazy, so the analytics helper is created only on the first menu tap.
     */
    private val analyticsHelper by lazy { createAnalyticsHelper() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        registerSmartLockObservers()
        findViewById<RecyclerView>(R.id.menuRecyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = menuAdapter
        }
        val tabs = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Returning true lets the tapped item show as selected.
        tabs.setOnItemSelectedListener { showTab(it.itemId); true }
        // The coroutine is tied to the activity's lifecycle. join() suspends until the
        // configuration load ends without blocking the main thread, so settings are read only
        // after loading.
        lifecycleScope.launch {
            BelvirexBaseApplication.instance.configurationLoad.join()
            showSettings()
            setupSmartLock()
            tabs.visible()
            // After recreation the fragment manager restores the tab already shown, so a tab is
            // added only when the container is empty.
            if (supportFragmentManager.findFragmentById(R.id.tabContainer) == null) showTab(tabs.selectedItemId)
        }
    }

    private fun showSettings() {
        findViewById<View>(R.id.progressIndicator).gone()
        // Falls back to the app_name string when the configuration has no app title.
        title = BelvirexConfiguration.app?.title ?: getString(R.string.app_name)
        findViewById<TextView>(R.id.titleTextView).text = title
        menuAdapter.items = BelvirexConfiguration.settings?.menu.orEmpty().map { MenuItemHolder.from(MenuEntry(it)) }
        // The menu row stays hidden when the settings define no menu entries.
        findViewById<RecyclerView>(R.id.menuRecyclerView).setVisible(menuAdapter.items.isNotEmpty())
    }

    /**
     * A tab whose screen is not part of this build shows an empty container.
     */
    private fun showTab(itemId: Int) {
        // Ids missing from TAB_SCREENS do nothing.
        val className = TAB_SCREENS[itemId] ?: return
        val fragment = try {
            // The fragment is built from its class name, so a class that cannot be instantiated
            // throws InstantiationException and the tab gets a blank Fragment instead.
            supportFragmentManager.fragmentFactory.instantiate(classLoader, className)
        } catch (error: Fragment.InstantiationException) {
            Fragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.tabContainer, fragment).commit()
    }

    override fun onMainMenuItemClicked(menuItemHolder: MenuItemHolder) {
        // Only Text rows carry an entry here; SpinnerMenuViewHolder converts a picked option into
        // a Text holder before calling.
        val menu = (menuItemHolder as? MenuItemHolder.Text)?.menuEntry?.settingsMenu ?: return
        analyticsHelper.logLeftMenuItemClicked(menu)
        // An entry with no intent (unknown type or missing value) stops after being logged.
        val intent = menu.getIntent(packageName) ?: return
        try {
            startActivity(intent)
        } catch (error: ActivityNotFoundException) {
            // No app can handle the intent; the error is logged instead of crashing.
            Logger.logError("MainActivity", error.message, error)
        }
    }

    private companion object {
        /**
         * Keyed by bottom-navigation item id. Two screens are given as plain class-name strings
         * and resolved only when showTab instantiates them.
         */
        val TAB_SCREENS = mapOf(
            R.id.tabDashboard to "co.belvirex.app.main.dashboard.DashboardTabFragment",
            R.id.tabBrowse to CollectionListFragment::class.java.name,
            R.id.tabAccount to "co.belvirex.app.account.modules.AccountFragment"
        )
    }
}
