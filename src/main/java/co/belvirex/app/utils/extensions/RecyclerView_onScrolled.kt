package co.belvirex.app.utils.extensions

import androidx.recyclerview.widget.RecyclerView

/**
 * Adds a scroll listener that calls block on every scroll.
 */
fun RecyclerView.onScrolled(block: (recyclerView: RecyclerView, dx: Int, dy: Int) -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = block(recyclerView, dx, dy)
    })
}
