/*
 * Block row that rebuilds its row of images from the block's UGC images each time onBlockChange is
 * called.
 */
package co.belvirex.app.main.dashboard.viewholders

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import co.belvirex.app.main.R
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.ugc.ui.UGCListener
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.viewholders.BlockViewHolder
import com.bumptech.glide.RequestManager

/**
 * UGC block: a row of the album's images; tapping one opens its first tagged product.
 */
class DashboardUGCViewHolder(
    parent: ViewGroup,
    private val glideManager: RequestManager,
    private val ugcListener: UGCListener
) : BlockViewHolder(parent, R.layout.item_dashboard_ugc) {

    private val images: LinearLayout = itemView.findViewById(R.id.ugcImages)

    override fun onBlockChange(block: SettingsBlock) {
        // Cleared first because a recycled holder still has the images of its previous block.
        images.removeAllViews()
        block.ugcImages.forEach { ugcImage ->
            val size = images.layoutParams.height
            images.addView(ImageView(itemView.context).apply {
                layoutParams = LinearLayout.LayoutParams(size, size)
                setUrlWithOwner(glideManager, ugcImage.imageUrl)
                // Images without tagged products get no click listener.
                ugcImage.products?.firstOrNull()?.let { product ->
                    setSafeOnClickListener { ugcListener.onUGCProductClicked(product) }
                }
            })
        }
    }
}
