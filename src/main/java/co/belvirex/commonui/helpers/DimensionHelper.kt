/*
 * Converts dp to pixels by screen density, so 8 dp at density 2.0 is 16 px.
 */
package co.belvirex.commonui.helpers

import android.content.Context

object DimensionHelper {

    fun convertDpToPixel(dp: Float, context: Context): Float = dp * context.resources.displayMetrics.density
}
