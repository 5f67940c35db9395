package co.belvirex.app.models

/**
 * Extra parameters of the cart analytics events.
 */
class CartAnalyticsParams
