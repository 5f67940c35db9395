/*
 * Extends the platform pager snap helper so that on each scroll callback it looks up the adapter
 * position of the snapped view and passes every new position once to an optional listener.
 */
package co.belvirex.app.productdetails.utils.helpers

import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.utils.extensions.onScrolled

class PagerSnapHelper(
    private val pageChangeListener: ((Int) -> Unit)? = null
): androidx.recyclerview.widget.PagerSnapHelper() {

    private var snapPosition: Int = RecyclerView.NO_POSITION

    /**
     * The default is NO_POSITION minus one (-2), so it matches neither a real adapter position nor
     * NO_POSITION, and nothing is skipped until a caller sets an index.
     */
    var positionToIgnoreChange = RecyclerView.NO_POSITION - 1

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)

        recyclerView?.onScrolled { _, _, _ ->
            checkIfChangedImagePosition(recyclerView)
        }
    }

    private fun checkIfChangedImagePosition(recyclerView: RecyclerView){
        val position = getSnapPosition(recyclerView)

        // Comparing with the stored position keeps repeated scroll events on one page from firing
        // the listener again.
        if(snapPosition != position && position != positionToIgnoreChange){
            pageChangeListener?.invoke(position)
            snapPosition = position
        }
    }

    private fun getSnapPosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager ?: return RecyclerView.NO_POSITION

        val snapView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION

        return layoutManager.getPosition(snapView)
    }
}
