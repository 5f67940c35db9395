/*
 * Returns a new analytics helper for this package from AnalyticsHelper.newInstance().
 */
package co.belvirex.app.main.dashboard.viewholders.multiCollectionsCircles

import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface

fun createAnalyticsHelper(): AnalyticsInterface = AnalyticsHelper.newInstance()
