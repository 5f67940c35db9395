package co.belvirex.app.analytics.managers

/** Implemented by a settings integration that feeds analytics: when the integration is enabled, AnalyticsHelper gets its manager from here. */
interface AnalyticsManagerFactory {
    fun createAnalyticsManager(): AnalyticsManagerInterface
}
