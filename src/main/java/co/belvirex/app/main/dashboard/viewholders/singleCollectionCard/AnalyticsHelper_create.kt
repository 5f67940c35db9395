/*
 * Creates this package's analytics helper through AnalyticsHelper.newInstance() each time it is
 * called.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCard

import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.analytics.AnalyticsInterface

fun createAnalyticsHelper(): AnalyticsInterface = AnalyticsHelper.newInstance()
