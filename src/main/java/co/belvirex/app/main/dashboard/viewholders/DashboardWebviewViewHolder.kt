/*
 * Shows a dashboard block's web page in an embedded WebView, loading the block's URL each time the
 * row is bound.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import android.webkit.WebViewClient
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemDashboardWebviewBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.viewholders.BlockViewHolder

class DashboardWebviewViewHolder(
    parent: ViewGroup
) : BlockViewHolder(parent, R.layout.item_dashboard_webview) {

    private val binding = ItemDashboardWebviewBinding.bind(itemView)

    override fun onBlockChange(block: SettingsBlock) {
        binding.webview.settings.apply {
            // JavaScript and DOM storage are enabled on every bind, and a plain WebViewClient
            // keeps link navigation inside this view rather than handing it to another app.
            javaScriptEnabled = true
            domStorageEnabled = true
        }
        binding.webview.webViewClient = WebViewClient()
        block.webviewUrl?.let {
            binding.webview.loadUrl(it)
        }
    }
}
