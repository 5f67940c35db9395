/*
 * Builds the trailing cell in code as a centred TextView with no layout file.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.R

/**
 * Trailing "view collection" cell; the adapter sets its click.
 */
class DashboardSingleCollectionCarouselViewCollectionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    TextView(parent.context).apply {
        /**
         * Width fits the text, and height fills the carousel row.
         */
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        gravity = Gravity.CENTER
        setText(R.string.main_view_collection)
    }
)
