package co.belvirex.app.models

/**
 * Rating summary of a product.
 */
data class ProductReview(val averageScore: Double, val totalReviews: Int)
